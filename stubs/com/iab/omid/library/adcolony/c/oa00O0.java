// Plain stand-in for an ad-SDK internal that only unreached code in AdUtils.kt or SessionHolder names.
package com.iab.omid.library.adcolony.c;

public final class oa00O0 {
    public final o0a0O0 session;

    public oa00O0(o0a0O0 session) {
        this.session = session;
    }
}

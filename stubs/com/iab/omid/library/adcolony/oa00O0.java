// Plain stand-in for an ad-SDK internal that only unreached code in AdUtils.kt or SessionHolder names.
package com.iab.omid.library.adcolony;

public final class oa00O0 {
    public final int value;

    public oa00O0(int value) {
        this.value = value;
    }
}

// Plain stand-in for an ad-SDK internal that only unreached code in AdUtils.kt or SessionHolder names.
package com.iab.omid.library.vungle;

public final class ao00O0 {
    public static boolean ao00O0;
}

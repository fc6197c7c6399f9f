// Plain stand-in for an ad-SDK internal that only unreached code in AdUtils.kt or SessionHolder names.
package com.iab.omid.library.adcolony.c;

public final class o0a0O0 {
}

// Plain stand-in for the Google Mobile Ads (AdMob) SDK: every load answers "no fill".
package com.google.android.gms.ads;

public class ResponseInfo {
    public String getMediationAdapterClassName() {
        return null;
    }
}

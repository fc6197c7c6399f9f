// Plain stand-in for the Google Mobile Ads (AdMob) SDK: every load answers "no fill".
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdClicked() {
    }
}

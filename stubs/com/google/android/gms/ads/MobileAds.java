// Plain stand-in for the Google Mobile Ads (AdMob) SDK: every load answers "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
    public static void initialize(Context context) {
        Log.d("MobileAds", "initialize");
    }
}

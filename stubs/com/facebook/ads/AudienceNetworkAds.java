// Plain stand-in for the Facebook Audience Network SDK: every load answers "no fill".
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public final class AudienceNetworkAds {
    /**
     * Only logs; Audience Network initializes its SDK here.
     */
    public static void initialize(Context context) {
        Log.d("AudienceNetworkAds", "initialize");
    }
}

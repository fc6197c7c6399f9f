// Plain stand-in for the TopOn (AnyThink) ad SDK: loads report loaded, shows report shown and closed.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public final class ATSDK {
    public static void setNetworkLogDebug(boolean debug) {
        Log.d("ATSDK", "setNetworkLogDebug " + debug);
    }

    public static String getSDKVersionName() {
        return "stand-in";
    }

    public static void integrationChecking(Context context) {
        Log.d("ATSDK", "integrationChecking");
    }

    public static void setChannel(String channel) {
        Log.d("ATSDK", "setChannel " + channel);
    }

    /**
     * Only logs the app id in this stub; TopOn's init sets up the SDK with the id and key.
     */
    public static void init(Context context, String appId, String appKey) {
        Log.d("ATSDK", "init " + appId);
    }
}

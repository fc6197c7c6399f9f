// Plain stand-in for the Adjust attribution SDK: calls are only logged.
package com.adjust.sdk;

import android.util.Log;

public final class Adjust {
    /**
     * Only logs the token in this stub; Adjust's onCreate starts the SDK.
     */
    public static void onCreate(AdjustConfig config) {
        Log.d("Adjust", "onCreate " + config.appToken);
    }

    public static void onResume() {
        Log.d("Adjust", "onResume");
    }

    public static void onPause() {
        Log.d("Adjust", "onPause");
    }
}

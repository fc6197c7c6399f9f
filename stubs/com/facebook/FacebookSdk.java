// Plain stand-in for the Facebook SDK core and app events: calls are only logged.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    /**
     * Only logs in this stub; Facebook's sdkInitialize sets up the SDK.
     */
    public static void sdkInitialize(Context context) {
        Log.d("FacebookSdk", "sdkInitialize");
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        Log.d("FacebookSdk", "setAutoLogAppEventsEnabled " + enabled);
    }
}

// Plain stand-in for the Facebook SDK core and app events: calls are only logged.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /**
     * Events go only to logcat in this stub; Facebook's logger queues them for upload.
     */
    public void logEvent(String eventName) {
        Log.d("AppEventsLogger", eventName);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Log.d("AppEventsLogger", eventName + " " + valueToSum + " " + parameters);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.d("AppEventsLogger", eventName + " " + parameters);
    }
}

// Plain stand-in for the Adjust attribution SDK: calls are only logged.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";
    final String appToken;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
    }

    public void setLogLevel(LogLevel logLevel) {
    }

    /**
     * The listener is dropped in this stub, so it is never called, unlike Adjust, which reports
     * attribution changes to it.
     */
    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
    }
}

/*
 * Process-wide singleton over one private SharedPreferences file named after the package plus
 * "_preferences". getInstance builds it lazily under a class lock, always from the application
 * context, so later callers get the same instance whatever context they pass.
 */
package com.taldatec.wallpaper.common;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppPreferences {
    public static AppPreferences instance;
    public SharedPreferences prefs;

    public AppPreferences(Context context) {
        this.prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new AppPreferences(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public final void putString(String key, String value) {
        // apply saves in the background and returns at once, without a success result.
        prefs.edit().putString(key, value).apply();
    }

    public final String getString(String key) {
        // A missing key returns an empty string, which callers test with TextUtils.isEmpty.
        return prefs.getString(key, "");
    }


    public final int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }
}

/*
 * Logs a named event to Firebase Analytics using the static appContext, which must be set before
 * logEvent2 is called or it throws IllegalStateException.
 */
package com.norvenor.live.wallpapers.utils.tracker;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class FirebaseTracker {

    public static FirebaseTracker instance;

    public static FirebaseTracker getInstance() {
        if (instance == null) {
            synchronized (FirebaseTracker.class) {
                if (instance == null) {
                    instance = new FirebaseTracker();
                }
            }
        }

        return instance;
    }

    public static Context appContext;

    public static void logEvent2(String eventName) {
        if (appContext == null) {
            throw new IllegalStateException("FirebaseTracker should be initialzed first.");
        }

        // Names over 40 characters are cut to their first 39, so 45 becomes 39; whitespace is
        // removed and case lowered afterwards, so the result can be shorter.
        if (eventName.length() > 40) {
            eventName = eventName.substring(0, 39);
        }

        eventName = eventName.replaceAll("\\s*","").toLowerCase();
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(appContext);

        mFirebaseAnalytics
                .logEvent(eventName, null);
    }

}

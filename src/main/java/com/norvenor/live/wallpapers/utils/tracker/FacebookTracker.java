/*
 * Sends app analytics events through a shared static Facebook AppEventsLogger. Each logging method
 * returns without doing anything while logger is null, so logger must be assigned before events
 * are recorded. Exceptions thrown by the logger are caught rather than passed to callers.
 */
package com.norvenor.live.wallpapers.utils.tracker;

import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import ad.mobo.base.StringUtil;

public final class FacebookTracker {

    public static FacebookTracker instance;

    public static FacebookTracker getInstance() {
        if (instance == null) {
            synchronized (FacebookTracker.class) {
                if (instance == null) {
                    instance = new FacebookTracker();
                }
            }
        }

        return instance;
    }

    public static AppEventsLogger logger;

    /**
     * Logs a product content-view event for the given content.
     *
     * @param wallpaperName :content
     */
    public static void logContentView(String wallpaperName) {
        if (logger == null) return;
        try {
            // Sends a viewed-content event with value 1, the fixed type "product", id "a" and
            // currency "USD"; only the content name varies.
            Bundle parameters = new Bundle();
            parameters.putString("fb_content_type", "product");
            parameters.putString("fb_content", wallpaperName);
            parameters.putString("fb_content_id", "a");
            parameters.putString("fb_currency", "USD");
            logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, 1, parameters);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void logAchievementUnlocked(String eventName) {
        if (logger == null) return;
        try {
            Bundle params = new Bundle();
            // The name goes in as the description parameter of an unlocked-achievement event, not
            // as the event name.
            params.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, eventName);
            logger.logEvent(AppEventsConstants.EVENT_NAME_UNLOCKED_ACHIEVEMENT, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logEvent(String eventName) {
        if (logger == null) return;

        try {
            logger.logEvent(eventName);
        }catch (Exception ignored){}

        // This runs after the try, so the debug line is written even when logEvent threw.
        StringUtil.logDebug("track ", eventName, "FacebookTracker");
    }
}

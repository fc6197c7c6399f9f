// Plain stand-in for the Facebook SDK core and app events: calls are only logged.
package com.facebook.appevents;

public final class AppEventsConstants {
    public static final String EVENT_NAME_VIEWED_CONTENT = "fb_mobile_content_view";
    public static final String EVENT_NAME_UNLOCKED_ACHIEVEMENT = "fb_mobile_achievement_unlocked";
    public static final String EVENT_PARAM_DESCRIPTION = "fb_description";
}

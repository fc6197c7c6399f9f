/*
 * Keeps two ordered, size-bounded lists of wallpaper paths, static and video, stored as Gson JSON
 * strings in AppPreferences, along with an on/off flag and an interval string. addPath appends a
 * new path and drops the oldest once the list grows past the limit. getAutoPath cycles through a
 * list using an in-memory index for each kind. The interval is parsed into minutes on each read.
 */
package com.taldatec.wallpaper.common;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class AutoWallpaperManager {

    private static final String WALLPAPER_AUTO_OPEN = "wallpaper_auto_open";//true false
    private static final String WALLPAPER_AUTO_TIME = "wallpaper_auto_time";//"<count> <unit>", a value containing "Hour" counts in hours
    private static final String WALLPAPER_STATIC_PATHS = "wallpaper_static_paths";//list --gson-static
    public static final String WALLPAPER_VIDEO_PATHS = "wallpaper_video_paths";//list --gson-video
    public final ScheduledThreadPoolExecutor executor;

    /**
     * get always returns this eager instance; a separate instance made with the public constructor
     * would keep its own indexes.
     */
    private static AutoWallpaperManager manager = new AutoWallpaperManager();

    /**
     * These indexes live only in memory, so each new instance starts again from the first path.
     */
    private int picIndex = 0;
    private int videoIndex = 0;

    public AutoWallpaperManager() {
        executor = new ScheduledThreadPoolExecutor(1);
    }

    public static AutoWallpaperManager get() {
        return manager;
    }

    public void addAutoPath(Context context, boolean isStatic, String path, int wallpaperPathsMaxSize) {

        String key = isStatic ? WALLPAPER_STATIC_PATHS : WALLPAPER_VIDEO_PATHS;
        addPath(context, key, path, wallpaperPathsMaxSize);
    }

    public String getAutoPath(Context context, boolean isStatic) {
        String key = isStatic ? WALLPAPER_STATIC_PATHS : WALLPAPER_VIDEO_PATHS;
        int index = isStatic ? picIndex : videoIndex;

        String path = null;
        List<String> paths = getAllPath(context, key);
        // Example: with 3 paths and picIndex 2, paths[2] is returned and picIndex wraps to 0; if
        // the list shrinks to the index or below, null is returned and the index stays, so it
        // keeps returning null until the list grows past it.
        if (paths.size() > index) {
            if(isStatic) {
                picIndex = (index + 1) % paths.size();
            }else{
                videoIndex = (index + 1) % paths.size();
            }
            path = paths.get(index);
        }

        return path;
    }

    /**
     * The first space-separated token is the count, multiplied by 60 when the string contains
     * "Hour": "30 Minutes" gives 30, "2 Hour" gives 120, and an empty value gives 20. A
     * non-numeric first token throws NumberFormatException.
     */
    public int getInternal(Context context) {
        String time = AppPreferences.getInstance(context).getString(WALLPAPER_AUTO_TIME);
        int minute;
        if (TextUtils.isEmpty(time)) {
            minute = 20;
        } else {
            minute = Integer.parseInt(time.split(" ")[0]);
            minute = time.contains("Hour") ? minute * 60 : minute * 1;
        }

        return minute;
    }

    public String getInternalString(Context context) {
        return AppPreferences.getInstance(context).getString(WALLPAPER_AUTO_TIME);
    }

    public boolean isOpen(Context context) {
        // Defaults to false when the flag was never saved.
        return AppPreferences.getInstance(context).prefs.getBoolean(WALLPAPER_AUTO_OPEN, false);
    }

    public void setInternal(Context context, String minuteString) {
        AppPreferences.getInstance(context).putString(WALLPAPER_AUTO_TIME, minuteString);
    }

    public void setOpenStatus(Context context, boolean open) {
        AppPreferences.getInstance(context).prefs.edit().putBoolean(WALLPAPER_AUTO_OPEN, open).apply();
    }

    //key:WALLPAPER_STATIC_PATHS|WALLPAPER_VIDEO_PATHS
    private void addPath(Context context, String key, String path, int wallpaperPathsMaxSize) {
        List<String> paths;
        String json = AppPreferences.getInstance(context).getString(key);
        if (TextUtils.isEmpty(json)) {
            paths = new ArrayList<>();
        } else {
            paths = new Gson().fromJson(json, new ReadPathListType().getType());
        }

        // A duplicate is not added again, but the size check below still runs.
        if (!paths.contains(path))
            paths.add(path);

        // Only one entry is removed per call: with a limit of 5, adding a sixth path drops the
        // oldest, at index 0.
        if (paths.size() > wallpaperPathsMaxSize) {//max
            paths.remove(0);
        }

        AppPreferences.getInstance(context).putString(key, new Gson().toJson(paths, new WritePathListType().getType()));
    }

    private List<String> getAllPath(Context context, String key) {
        String json = AppPreferences.getInstance(context).getString(key);
        List<String> paths;
        if (TextUtils.isEmpty(json)) {
            paths = new ArrayList<>();
        } else {
            paths = new Gson().fromJson(json, new AllPathListType().getType());
        }

        return paths;
    }

}

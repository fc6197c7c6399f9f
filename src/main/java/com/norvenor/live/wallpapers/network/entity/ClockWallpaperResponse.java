/*
 * Holds a clock wallpaper list response: a ret code and the list of items, readable only through
 * getters.
 */
package com.norvenor.live.wallpapers.network.entity;

import com.taldatec.clockwallpaper.clock.ClockWallpaperItem;
import java.util.List;

public class ClockWallpaperResponse {
    private int ret;
    private List<ClockWallpaperItem> data;

    public int getRet() {
        return ret;
    }

    public List<ClockWallpaperItem> getData() {
        return data;
    }
}

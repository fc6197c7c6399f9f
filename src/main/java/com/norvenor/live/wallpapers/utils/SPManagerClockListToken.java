/*
 * Gson type token for List<ClockWallpaperItem>, used by SPManager.getClockBean.
 */
package com.norvenor.live.wallpapers.utils;

import com.google.gson.reflect.TypeToken;
import com.taldatec.clockwallpaper.clock.ClockWallpaperItem;

import java.util.List;

public final class SPManagerClockListToken extends TypeToken<List<ClockWallpaperItem>> {
}

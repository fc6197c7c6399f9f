/*
 * Gson type token for List<LightingWallpaperItem.DataBean>, used by SPManager.getLTBean.
 */
package com.norvenor.live.wallpapers.utils;

import com.google.gson.reflect.TypeToken;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;

import java.util.List;

public final class SPManagerLightingListToken extends TypeToken<List<LightingWallpaperItem.DataBean>> {
}

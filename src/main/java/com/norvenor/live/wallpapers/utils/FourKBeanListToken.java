/*
 * Gson type token carrying the generic type List<FourKWallpaperItem.DataBean> for JSON parsing.
 */
package com.norvenor.live.wallpapers.utils;

import com.google.gson.reflect.TypeToken;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;

import java.util.List;

public final class FourKBeanListToken extends TypeToken<List<FourKWallpaperItem.DataBean>> {
}

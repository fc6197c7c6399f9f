/*
 * Gson type token for List<ThreeDWallpaperItem.DataBean>, used by SPManager.get3DBean.
 */
package com.norvenor.live.wallpapers.utils;

import com.google.gson.reflect.TypeToken;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;

import java.util.List;

public final class SPManagerThreeDListToken extends TypeToken<List<ThreeDWallpaperItem.DataBean>> {
}

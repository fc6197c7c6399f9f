/*
 * Builds the local file path for a downloaded wallpaper from parentFolder, wallpaperId and prefix,
 * or returns null when the URL is empty or has no dot.
 */
package com.norvenor.live.wallpapers.utils;

import android.text.TextUtils;

import ad.mobo.base.StringUtil;

import java.io.File;

public final class WallpaperFilePaths {
    public static String buildWallpaperFilePath(int wallpaperId, String originalUrl, String parentFolder, String prefix) {
        if (TextUtils.isEmpty(originalUrl) || !originalUrl.contains(".")) return null;
        // Takes the text from the last dot, dot included, so "a.b/clip.mp4" gives ".mp4".
        String fileExtension = originalUrl.substring(originalUrl.lastIndexOf("."));
        return StringUtil.appendAllThree(
                StringUtil.newBuilder(parentFolder)
                        .append(File.separator).append(wallpaperId)
                        .append(File.separator).append(prefix)
        , File.separator, "wallpaper", fileExtension);
    }
}

package com.norvenor.live.wallpapers.network.wallpaper;

/** The answer of the refer request; nothing reads it yet. */
public class WallpaperResponse {
}

/*
 * Groups a keyed map of bitmaps, a DiskCache and a capacity of six.
 */
package com.taldatec.wallpaper.bitmap;

import android.graphics.Bitmap;

import java.util.HashMap;

public final class BitmapCache {

    /**
     * 内存缓存
     */
    public HashMap<String, Bitmap> memoryCache;

    /**
     * 硬盘缓存
     */
    public DiskCache diskCache;
    /**
     * 缓存容量
     */
    public int capacity;


    public BitmapCache() {
        // Type 1 falls to DiskCache's default branch, so its storage is a LinkedList.
        diskCache = new DiskCache(1);
        capacity = 6;
        memoryCache = new HashMap<>(8);
    }


}

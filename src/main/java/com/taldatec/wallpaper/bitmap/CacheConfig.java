/*
 * Holds a DiskCache built with the constructor that stores a folder name.
 */
package com.taldatec.wallpaper.bitmap;

public final class CacheConfig {
    public DiskCache diskCache;

    public CacheConfig() {
        diskCache = new DiskCache();
    }

}

/*
 * Wraps one untyped storage object whose kind is chosen by the constructor: an OkHttp connection
 * pool, a set or list of routes, or a cache folder name. removeEntry casts storage to a Set, so it
 * works only after type 3. getCachePath casts storage to a String, so it works only after the
 * no-arg constructor; with any other storage both throw ClassCastException.
 */
package com.taldatec.wallpaper.bitmap;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import ad.mobo.base.StringUtil;
import okhttp3.ConnectionPool;
import okhttp3.Route;

public final class DiskCache {
    // Declared and initialized in constructor; its type depends on the constructor used
    public Object storage;

    /**
     * Type 2 makes a pool of at most 5 idle connections kept 5 minutes, type 3 a route set, and
     * any other value a route list.
     */
    public DiskCache(int type) {
        switch (type) {
            case 2:
                storage = new ConnectionPool(5, 5, TimeUnit.MINUTES);
                return;
            case 3:
                storage = new LinkedHashSet<Route>();
                return;
            default:
                storage = new LinkedList<Route>();
                return;
        }
    }

    public DiskCache() {
        storage = "three-d-cache";
    }

    /**
     * Same pool limits as type 2, but the keep-alive unit is chosen by the caller.
     */
    public DiskCache(TimeUnit unit) {
        storage = new ConnectionPool(5, 5, unit);
    }

    public final synchronized void removeEntry(final Route cacheEntry) {
        ((Set)this.storage).remove(cacheEntry);
    }

    /**
     * 获得图片的缓存路径 例如  /sdcard/test.jpg 的缓存file路径为 /sdcard/three-d-cache/test.jpg
     * 缓存目录为  /sdcard/three-d-cache/
     */
    public final String getCachePath(String filePath) {
        File file = new File(filePath);
        // For a bare file name with no parent, getParent is null and the string starts with
        // "null".
        String cachePath = file.getParent() + File.separatorChar + (String)this.storage;
        File cacheDirectory = new File(cachePath);

        // The mkdirs result is not checked, so the path is returned even if the folder could not
        // be made.
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }

        return StringUtil.newBuilder(cachePath).append(File.separatorChar)
                .append(file.getName())
                .toString();
    }
}

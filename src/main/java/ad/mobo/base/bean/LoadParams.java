/*
 * Carries what one load call needs: the activity, the ad config, format, ad count and cache
 * choice.
 */
package ad.mobo.base.bean;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 单个广告位的加载参数
 */
public final class LoadParams {

    public String family;
    public AdConfig config;
    public int count;
    /**
     * Held weakly so holding these params does not keep the Activity from being garbage-collected.
     */
    public WeakReference<Activity> activityRef;
    /**
     * 加载前是否先检查缓存
     */
    public boolean useCache;

    public LoadParams(WeakReference<Activity> activityRef, AdConfig config, String family, int count, boolean useCache) {
        this.activityRef = activityRef;
        this.config = config;
        this.family = family;
        this.count = count;
        this.useCache = useCache;
    }
}

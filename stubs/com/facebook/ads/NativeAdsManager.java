// Plain stand-in for the Facebook Audience Network SDK: every load answers "no fill".
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdsManager {
    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int count) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Always reports NO_FILL, so isLoaded stays false and nextNativeAd gives null, unlike Audience
     * Network, which loads up to the requested count.
     */
    public void loadAds() {
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onAdError(AdError.NO_FILL));
    }

    public boolean isLoaded() {
        return false;
    }

    public NativeAdBase nextNativeAd() {
        return null;
    }

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }
}

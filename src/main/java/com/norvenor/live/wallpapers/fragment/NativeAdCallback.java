/*
 * Receives native ad load results for a SettingsFragment: success shows the first returned cache
 * key in the fragment's nativeAdView, so at least one entry is expected, and failures are ignored.
 */
package com.norvenor.live.wallpapers.fragment;

import java.util.ArrayList;

import ad.mobo.base.bean.CacheKey;
import ad.mobo.base.request.AdLoadRequest;

public final class NativeAdCallback extends AdLoadRequest.ResultCallback {

    public final SettingsFragment fragment;

    public NativeAdCallback(SettingsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ArrayList<CacheKey> caches) {
        fragment.nativeAdView.setNativeResoponseInfo(caches.get(0));
    }

    @Override
    public void onFailed() {

    }
}

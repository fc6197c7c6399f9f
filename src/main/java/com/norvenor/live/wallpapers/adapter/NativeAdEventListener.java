/*
 * Records native ad impressions and clicks to Firebase under an event name chosen by the feed type
 * of the ad holder's adapter. Only the "3d", "4k", "lighting" and "clock" feeds log anything; any
 * other feed type, such as "game", produces no event. The video callbacks are empty.
 */
package com.norvenor.live.wallpapers.adapter;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

public final class NativeAdEventListener implements ATNativeEventListener {

    /**
     * feedType is read through the holder's outer adapter at each callback, not at construction.
     */
    public final BaseFeedAdapter.AdViewHolder holder;

    public NativeAdEventListener(BaseFeedAdapter.AdViewHolder viewHolder) {
        holder = viewHolder;
    }

    @Override
    public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
        // Impressions use the _show suffix and clicks use _ck; the "lighting" feed uses the live
        // prefix.
        if (holder.outer.feedType.equals("3d")) {
            FirebaseTracker.logEvent2("d3_native_ad_show");
        } else if (holder.outer.feedType.equals("4k")) {
            FirebaseTracker.logEvent2("k4_native_ad_show");
        } else if (holder.outer.feedType.equals("lighting")) {
            FirebaseTracker.logEvent2("live_native_ad_show");
        } else if (holder.outer.feedType.equals("clock")) {
            FirebaseTracker.logEvent2("clock_native_ad_show");
        }
    }

    @Override
    public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
        if (holder.outer.feedType.equals("3d")) {
            FirebaseTracker.logEvent2("d3_native_ad_ck");
        } else if (holder.outer.feedType.equals("4k")) {
            FirebaseTracker.logEvent2("k4_native_ad_ck");
        } else if (holder.outer.feedType.equals("lighting")) {
            FirebaseTracker.logEvent2("live_native_ad_ck");
        } else if (holder.outer.feedType.equals("clock")) {
            FirebaseTracker.logEvent2("clock_native_ad_ck");
        }
    }

    @Override
    public void onAdVideoStart(ATNativeAdView atNativeAdView) {

    }

    @Override
    public void onAdVideoEnd(ATNativeAdView atNativeAdView) {

    }

    @Override
    public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {

    }
}

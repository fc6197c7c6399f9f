/*
 * Loads one Audience Network native banner ad for requestId and reports the outcome to
 * NativeRequest. On load it hands handleSuccess a one-item list holding the ad under type
 * "facebook_banner". On error it passes the SDK's code and message to handleFailure. isSuccess
 * asks the ad whether it has loaded, and destroy resets status and frees the ad.
 */
package com.taldatec.facebook;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;

import ad.mobo.base.bean.CacheKey;
import ad.mobo.base.request.NativeRequest;

/**
 * 直接使用横幅咯
 */
public final class FacebookBannerRequest extends NativeRequest {
    public NativeBannerAd bannerAd;

    @Override
    public final void destroy() {
        status = 0;
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
        }
    }

    @Override
    public final boolean isSuccess() {
        try {
            // Any exception from the SDK query falls back to the base class's answer.
            return this.bannerAd != null && this.bannerAd.isAdLoaded();
        } catch (Exception ignored) {}
        return super.isSuccess();
    }

    @Override
    public final void doLoad(Activity activity) {
        // Each call replaces bannerAd with a new ad object built from requestId.
        this.bannerAd = new NativeBannerAd(activity, this.requestId);
        this.bannerAd.loadAd(
                this.bannerAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
                    @Override
                    public final void onError(Ad ad, AdError adError) {
                        handleFailure(adError.getErrorCode(),
                                adError.getErrorMessage());
                    }

                    @Override
                    public final void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public final void onAdLoaded(Ad ad) {
                        ArrayList<CacheKey> data = new ArrayList<>();
                        // The CacheKey keeps the ad object itself plus the type and id that
                        // identify it.
                        data.add(new CacheKey(bannerAd, getAdType(), requestId));
                        handleSuccess(data);
                    }

                    @Override
                    public final void onAdClicked(Ad ad) {
                    }

                    @Override
                    public final void onMediaDownloaded(Ad ad) {

                    }
                }).build());
    }

    @Override
    public final String getAdType() {
        return "facebook_banner";
    }
}

/*
 * Loads a Facebook interstitial ad for the request id and turns the SDK's listener callbacks into
 * the base request's success, failure, click and close notices.
 */
package com.taldatec.facebook;

import android.app.Activity;

import ad.mobo.base.request.AbsRequest;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public final class FacebookInterstitialRequest extends AbsRequest {
    public InterstitialAd interstitialAd;
    public InterstitialAdListener listener;

    @Override
    public final String getPlatform() {
        return "interstitial";
    }

    @Override
    public final String getAdType() {
        return "facebook";
    }

    @Override
    public final void destroy() {
        // Status is reset to 0 before the SDK ad is released; the interstitialAd field itself is
        // kept.
        this.status = 0;
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
    }

    @Override
    public final boolean isSuccess() {
        try {
            // Loaded state is read from the SDK ad, and if that check throws, the base class
            // answers instead.
            return this.interstitialAd != null && this.interstitialAd.isAdLoaded();
        } catch (Exception e) {
            return super.isSuccess();
        }
    }

    @Override
    public final void doLoad(Activity activity) {
        this.interstitialAd = new InterstitialAd(activity, this.requestId);
        // doReload must run before loadAd because it fills listener. The ad object itself is built
        // anew on every load.
        doReload();
        this.interstitialAd.loadAd(this.interstitialAd.buildLoadAdConfig().withAdListener(this.listener).build());
    }

    @Override
    public final void doReload() {
        // The listener is created once and reused across loads, so repeated calls keep the same
        // callbacks.
        if (this.listener == null) {
            this.listener = new InterstitialAdListener() {
                @Override
                public final void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public final void onAdLoaded(Ad ad) {
                    // No payload is passed on success; the loaded ad stays in interstitialAd.
                    handleSuccess(null);
                }

                @Override
                public final void onAdClicked(Ad ad) {
                    notifyClicked();
                }

                @Override
                public final void onLoggingImpression(Ad ad) {
                }

                @Override
                public final void onInterstitialDismissed(Ad ad) {
                    notifyClosed();
                }

                @Override
                public final void onError(Ad ad, AdError adError) {
                    // The SDK error code and message are passed on as the failure reason.
                    handleFailure(adError.getErrorCode(), adError.getErrorMessage());
                }
            };
        }
    }
}

/*
 * Loads an Audience Network rewarded video for requestId and turns its callbacks into AbsRequest
 * events: load success, failure with code and message, click, close, and an "earn" event when the
 * video completes. doLoad creates the ad and first calls doReload, which builds the shared
 * listener once; it then loads the ad with that listener. The ad stays in rewardedVideoAd, and
 * handleSuccess gets no data.
 */
package com.taldatec.facebook;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import ad.mobo.base.AdUtils;
import ad.mobo.base.request.AbsRequest;
import ad.mobo.rxjava.interfaces.Event;
import ad.mobo.rxjava.observe.Emitter;

public final class FacebookRewardRequest extends AbsRequest {
    public RewardedVideoAd rewardedVideoAd;
    /**
     * Created once in doReload and reused by every later load.
     */
    public RewardedVideoAdListener rewardListener;

    @Override
    public final void destroy() {
        // status is reset before the ad is freed; with no ad only status changes.
        status = 0;
        if (this.rewardedVideoAd != null) {
            this.rewardedVideoAd.destroy();
        }
    }

    @Override
    public final boolean isSuccess() {
        try {
            return this.rewardedVideoAd != null && this.rewardedVideoAd.isAdLoaded();
        } catch (Exception ignored) {}
        return super.isSuccess();
    }

    @Override
    public final void doLoad(Activity activity) {
        this.rewardedVideoAd = new RewardedVideoAd(activity, this.requestId);
        // Must precede loadAd so rewardListener is set when loadAd reads it.
        doReload();
        rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig()
                .withAdListener(this.rewardListener)
                .build());
    }

    @Override
    public final void doReload() {
        // Builds the listener only when none exists, so repeated reloads keep the same callbacks.
        if (this.rewardListener == null) {
            this.rewardListener = new RewardedVideoAdListener() {
                @Override
                public final void onError(Ad ad, AdError adError) {
                    handleFailure(adError.getErrorCode(),
                            adError.getErrorMessage());
                }

                @Override
                public final void onAdLoaded(Ad ad) {
                    // No CacheKey list is passed; the loaded ad stays in rewardedVideoAd.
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
                public final void onRewardedVideoClosed() {
                    notifyClosed();
                }

                @Override
                public final void onRewardedVideoCompleted() {
                    // The reward reaches callers only as an "earn" event on responseListener. Without
                    // an emitter it is logged and dropped.
                    AdUtils.logDebug("AbsRequest", "reward id =" + requestId);
                    Event event = responseListener;
                    if (event != null) {
                        ((Emitter) event).emit(null, "earn");
                    } else {
                        AdUtils.logDebug("adutil", "earned message missed");
                    }
                }
            };
        }
    }

    @Override
    public final String getPlatform() {
        // The slot name "reward", matching the AdKey and config entries in FacebookRegister.
        return "reward";
    }

    @Override
    public final String getAdType() {
        return "facebook";
    }
}

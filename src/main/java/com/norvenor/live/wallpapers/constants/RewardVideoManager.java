/*
 * Keeps one lazily created reward video ad for the reward3d slot and lets a single outside
 * listener observe it through the listener field. Assigning the field replaces the previous
 * listener, and while it is null the forwarded events are dropped. Loading goes through loadAd,
 * which is gated by GrayStatus.ad_on and logs rv_load, while ensureLoaded adds the
 * ready-or-loading check. Starting playback also tops up the interstitial, so the two managers are
 * refilled together.
 */
package com.norvenor.live.wallpapers.constants;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

/**
 * Singleton holding one reward video ad. Load, fail, close and reward callbacks are forwarded
 * to {@link #listener}; when playback starts the next ad is loaded.
 */
public final class RewardVideoManager {

    public static RewardVideoManager instance;

    /**
     * This field is read at each load, like InterstitialManager.currentActivity, but is kept
     * separately from it.
     */
    public static Activity currentActivity;

    public com.anythink.rewardvideo.api.ATRewardVideoListener listener;
    public com.anythink.rewardvideo.api.ATRewardVideoAd rewardAd;

    /**
     * Uses the same double-checked creation as InterstitialManager. The constructor reads AdSlots,
     * so MyApp.instance must be set first.
     */
    public static RewardVideoManager getInstance() {
        if (instance == null) {
            synchronized (RewardVideoManager.class) {
                if (instance == null) {
                    instance = new RewardVideoManager();
                }
            }
        }
        return instance;
    }


    public RewardVideoManager() {
        rewardAd = new com.anythink.rewardvideo.api.ATRewardVideoAd(MyApp.instance, AdSlots.reward3d.id);
        rewardAd.setAdListener(new com.anythink.rewardvideo.api.ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.d("ad-request", "onRewardedAdLoaded " + AdSlots.reward3d.id);
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.d("ad-request", "onRewardedAdFailedToLoad:" + AdSlots.reward3d.id + ": " + "code" + adError.getCode() + " " + adError.getDesc());
                if (listener != null) {
                    listener.onRewardedVideoAdFailed(adError);
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo advInfo) {
                // Reloads without the ready-or-loading check, so a request goes out on every play
                // start while ads are on.
                loadAd();
                InterstitialManager.getInstance().ensureLoaded();
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                if (listener != null) {
                    listener.onRewardedVideoAdClosed(entity);
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
            }

            @Override
            public void onReward(ATAdInfo entity) {
                if (listener != null) {
                    listener.onReward(entity);
                }
            }
        });
    }

    /**
     * Loads the ad if it is neither ready nor loading.
     */
    public final void ensureLoaded() {
        // This method does not read GrayStatus.ad_on itself; loadAd makes that check, so with ads
        // off nothing is requested.
        if (rewardAd != null && !rewardAd.isAdReady() && !rewardAd.checkAdStatus().isLoading()) {
            Log.d("ad-request", "run:task,loadReward ");
            loadAd();
        }
    }

    public final void loadAd() {
        // This ad_on gate covers every path that loads, including play start and ensureLoaded.
        if (rewardAd != null && GrayStatus.ad_on) {
            FirebaseTracker.logEvent2("rv_load");
            rewardAd.load(currentActivity);
        }
    }
}

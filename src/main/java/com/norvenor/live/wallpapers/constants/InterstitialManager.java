/*
 * Keeps one lazily created interstitial ad for the insertBack3dPreview slot and decides when to
 * request, show and reload it. Every load passes the static currentActivity rather than the
 * activity that shows the ad, and each request is logged as ins_load. Reloads come from the show
 * callback, from ensureLoaded (which InterstitialRetryTask and the other managers call), and from
 * a tryShow that finds no ready ad.
 */
package com.norvenor.live.wallpapers.constants;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

/**
 * Singleton holding one interstitial ad. After each show the next ad is loaded.
 */
public final class InterstitialManager {

    public static InterstitialManager instance;
    /**
     * This field is read at each load call rather than captured, so the SDK receives whatever it
     * holds at that moment.
     */
    public static Activity currentActivity;

    public ATInterstitial interstitialAd = null;

    /**
     * Double-checked creation: the lock is taken only while no instance exists, and the inner
     * check stops two threads that both saw null from building two ads.
     */
    public static InterstitialManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialManager.class) {
                if( instance == null) {
                    instance = new InterstitialManager();
                }
            }
        }
        return instance;
    }

    public InterstitialManager() {

        // Reading AdSlots here initializes that class on first use, which in turn needs
        // MyApp.instance.
        AdSlots.AdSlot adSlot = AdSlots.insertBack3dPreview;
        interstitialAd = new ATInterstitial(MyApp.instance, adSlot.id);
        interstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                Log.d("ad-request", "onInterstitialAdLoaded: success! placementID:" + adSlot.id);
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.d("ad-request", "InterstitialAd LoadFail" + adSlot.id
                        + " errCode " + adError.getCode() + " " + adError.getDesc());
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                // The next ad is requested as soon as the current one starts showing, so a later
                // tryShow can find one ready. This is skipped while ads are off.
                if(interstitialAd == null || !GrayStatus.ad_on) return;

                FirebaseTracker.logEvent2("ins_load");
                interstitialAd.load(currentActivity);
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {

            }
        });
    }

    /**
     * Loads the ad if ads are on and it is neither ready nor loading.
     */
    public final void ensureLoaded() {
        if (interstitialAd == null || !GrayStatus.ad_on) return;
        // Checking both isAdReady and isLoading avoids sending a new request while an ad is ready
        // or a request is in flight.
        if (!interstitialAd.isAdReady() && !interstitialAd.checkAdStatus().isLoading()) {
            FirebaseTracker.getInstance().logEvent2("ins_load");
            Log.d("ad-request", "run:task,loadInterstitial ");
            interstitialAd.load(currentActivity);
        }
    }

    /**
     * Show the interstitial if ready, else start loading one. Returns true if the ad was shown.
     */
    public final boolean tryShow(Activity activity) {
        // Only the load branch checks GrayStatus.ad_on, so an ad that is already ready is shown
        // regardless. The load branch also does not check whether a request is already in flight.
        if (interstitialAd != null && interstitialAd.isAdReady()) {
            interstitialAd.show(activity);
            return true;
        }
        if(interstitialAd != null && GrayStatus.ad_on) {
            FirebaseTracker.logEvent2("ins_load");
            interstitialAd.load(currentActivity);
        }
        return false;
    }
}

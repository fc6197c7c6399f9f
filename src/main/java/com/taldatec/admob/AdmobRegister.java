/*
 * Connects the admob platform to the shared ad framework. It registers the native view adapter,
 * the object class, and one request class for each of the native, interstitial and reward formats.
 * It can also store a placement id for each format and starts the Mobile Ads SDK.
 */
package com.taldatec.admob;

import android.content.Context;

import ad.mobo.base.bean.AdKey;
import ad.mobo.base.factory.ClassRegistry;
import ad.mobo.base.factory.PullFactory;
import ad.mobo.base.init.AdInitializer;
import ad.mobo.base.manager.AdManager;

import com.google.android.gms.ads.MobileAds;

public class AdmobRegister implements AdInitializer {

    @Override
    public void registerComponent() {
        ClassRegistry.instance.putViewClass("admob", NativeAdAdapter.class);
        ClassRegistry.instance.putObjectClass("admob", AdmobAdapter.class);
        // Each AdKey pairs "admob" with a format string, so the factory can find the request class
        // for that platform and format.
        PullFactory.defaultInstance.registerPullClass(new AdKey("admob", "native"), NativeAdRequest.class);
        PullFactory.defaultInstance.registerPullClass(new AdKey("admob", "interstitial"), InterstitialRequest.class);
        PullFactory.defaultInstance.registerPullClass(new AdKey("admob", "reward"), RewardRequest.class);
    }

    @Override
    public void addTestId() {
        // Arguments are format, platform and ad unit id, in the same order for all three calls.
        AdManager.instance.putConfig("interstitial", "admob", "ca-app-pub-3940256099942544/8691691433");
        AdManager.instance.putConfig("reward", "admob", "ca-app-pub-3940256099942544/5224354917");
        AdManager.instance.putConfig("native", "admob", "ca-app-pub-3940256099942544/1044960115");
    }

    @Override
    public void initAd(Context context) {
        // Any Throwable from SDK start-up is caught and dropped, so initAd never throws to its
        // caller.
        try {
            MobileAds.initialize(context);
        } catch (Throwable e) {
        }
    }

}

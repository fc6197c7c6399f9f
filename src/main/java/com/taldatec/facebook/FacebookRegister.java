/*
 * Plugs Audience Network into the ad framework. initAd starts the SDK, and addTestId stores
 * placement ids for the interstitial, reward and native slots. registerComponent maps "facebook"
 * to the view and interceptor adapter classes, and maps four ad-type and slot keys to their
 * request classes.
 */
package com.taldatec.facebook;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

import ad.mobo.base.bean.AdKey;
import ad.mobo.base.factory.ClassRegistry;
import ad.mobo.base.factory.PullFactory;
import ad.mobo.base.init.AdInitializer;
import ad.mobo.base.manager.AdManager;

/**
 * 此类专用注册
 */
public class FacebookRegister implements AdInitializer {

    @Override
    public void addTestId() {
        AdManager.instance.putConfig("interstitial", "facebook", "YOUR_PLACEMENT_ID");
        AdManager.instance.putConfig("reward", "facebook", "YOUR_PLACEMENT_ID");
        AdManager.instance.putConfig("native", "facebook", "YOUR_PLACEMENT_ID");
        // The native slot gets two ad types, "facebook" and "facebook_banner", matching getAdType
        // of the two native request classes.
        AdManager.instance.putConfig("native", "facebook_banner", "YOUR_PLACEMENT_ID");
    }

    @Override
    public void initAd(Context context) {
        AudienceNetworkAds.initialize(context);
    }

    @Override
    public void registerComponent() {
        ClassRegistry.instance.putViewClass("facebook", FacebookNativeViewAdapter.class);
        ClassRegistry.instance.putObjectClass("facebook", FacebookInterceptorAdapter.class);

        // Each AdKey pairs a request class's getAdType value with its slot.
        PullFactory.defaultInstance.registerPullClass(new AdKey("facebook_banner", "native")
                , FacebookBannerRequest.class);
        PullFactory.defaultInstance.registerPullClass(new AdKey("facebook", "native")
                , FacebookNativeAdsRequest.class);
        PullFactory.defaultInstance.registerPullClass(new AdKey("facebook", "interstitial")
                , FacebookInterstitialRequest.class);
        PullFactory.defaultInstance.registerPullClass(new AdKey("facebook", "reward")
                , FacebookRewardRequest.class);
    }
}

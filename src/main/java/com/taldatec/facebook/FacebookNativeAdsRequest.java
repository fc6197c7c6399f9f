/*
 * Loads up to requestCount Audience Network native ads through one NativeAdsManager. Once the
 * manager reports its ads loaded, an Observable drains them into a list of CacheKey entries typed
 * "facebook" and emits it. Its subscriber forwards that list to handleSuccess, while load errors
 * go to handleFailure with the SDK's code and message. isSuccess reflects whether the manager has
 * loaded.
 */
package com.taldatec.facebook;

import android.app.Activity;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;

import ad.mobo.base.bean.CacheKey;
import ad.mobo.base.request.NativeRequest;
import ad.mobo.rxjava.interfaces.Event;
import ad.mobo.rxjava.interfaces.EventHandler;
import ad.mobo.rxjava.interfaces.Listener;
import ad.mobo.rxjava.observe.Emitter;
import ad.mobo.rxjava.observe.Observable;

public final class FacebookNativeAdsRequest extends NativeRequest {

    public NativeAdsManager adsManager;

    @Override
    public final boolean isSuccess() {
        try {
            return this.adsManager != null && this.adsManager.isLoaded();
        } catch (Exception ignored) {
        }
        return super.isSuccess();
    }

    @Override
    public final void doLoad(Activity activity) {
        // requestCount is both the number of ads asked of the manager and the cap on the list
        // built below.
        this.adsManager = new NativeAdsManager(activity, this.requestId, this.requestCount);
        this.adsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public final void onAdError(AdError adError) {
                handleFailure(adError.getErrorCode(), adError.getErrorMessage());
            }

            @Override
            public final void onAdsLoaded() {
                Observable observable = new Observable(new EventHandler() {
                    @Override
                    public final void handle(Event event) {
                        Emitter insideEmitter = (Emitter) event;
                        NativeAdBase ad = adsManager.nextNativeAd();
                        ArrayList<CacheKey> list = new ArrayList<>();
                        // Stops at requestCount entries or when the manager returns null, skipping
                        // ads without an internal native ad: cap 3 with ads A, B (no internal ad),
                        // C, D gives A, C, D.
                        while (list.size() < requestCount) {
                            // no further ads available
                            if (ad == null) {
                                break;
                            }
                            if (ad.getInternalNativeAd() != null) {
                                list.add(new CacheKey(ad, "facebook", requestId));
                            }
                            ad = adsManager.nextNativeAd();
                        }
                        // The list is emitted even when empty, so handleSuccess can receive zero
                        // ads.
                        insideEmitter.emit(list, "success");
                    }
                });
                observable.setScheduler(2);
                observable.subscribe(new Listener() {
                    @Override
                    public final void onResult(Object result, String state) {
                        // Only list results reach handleSuccess; anything else is ignored.
                        if (result instanceof ArrayList) {
                            handleSuccess((ArrayList) result);
                        }
                    }
                });
            }
        });
        // loadAds comes after setListener so the callbacks are in place.
        this.adsManager.loadAds();
    }

    @Override
    public final String getAdType() {
        return "facebook";
    }
}

/*
 * Requests requestCount native ads for requestId through a single AdLoader and reports them
 * together. doLoad empties the list left by the previous load, builds the loader and starts it. If
 * anything throws at that point, failure code -1 is reported. Each loaded ad is wrapped in a
 * CacheKey and added to nativeAds, and the whole list is reported as success once the loader says
 * it is no longer loading. Load failures pass on their code and message, and clicks are forwarded
 * through notifyClicked.
 */
package com.taldatec.admob;

import android.app.Activity;

import ad.mobo.base.AdUtils;
import ad.mobo.base.StringUtil;
import ad.mobo.base.bean.CacheKey;
import ad.mobo.base.request.NativeRequest;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayList;

public final class NativeAdRequest extends NativeRequest {

    public AdLoader adLoader;
    public ArrayList<CacheKey> nativeAds = new ArrayList<>();

    @Override
    public final String getAdType() {
        return "admob";
    }

    @Override
    public final void doLoad(Activity activity) {
        // Clearing first keeps ads from an earlier load out of this batch's success report.
        nativeAds.clear();
        adLoader = buildAdLoader(activity);
        try {
            AdRequest request = AdRequestBuilder.createAdRequest();
            // The loader is kept in a field because the ad callback checks adLoader.isLoading() to
            // decide when the batch is complete.
            adLoader.loadAds(request, requestCount);
        } catch (Throwable throwable) {
            handleFailure(-1, StringUtil.newBuilder("load native ad ex").append(throwable.getMessage()).toString());
        }
    }

    private AdLoader buildAdLoader(Activity activity) {
        return new AdLoader.Builder(activity, requestId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        try {
                            // This block only logs which network filled the ad. Any error here,
                            // such as missing response info, is ignored, and the ad is still added
                            // below.
                            String mediationAdapterClassName = nativeAd.getResponseInfo().getMediationAdapterClassName();
                            String platform = "com.google.ads.mediation.admob.AdMobAdapter".equals(mediationAdapterClassName) ? "admob" : "facebook";
                            AdUtils.logDebug("admob", "native sucess type =" + platform);
                        } catch (Throwable t) {
                        }
                        nativeAds.add(new CacheKey(nativeAd, "admob", requestId));
                        // Success is reported once, when the last ad of the batch arrives. For
                        // example, with requestCount 3, the first two ads only collect in the
                        // list.
                        if(!adLoader.isLoading()) {
                            handleSuccess(nativeAds);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        handleFailure(adError == null ? -1 : adError.getCode(),
                                adError == null ? "no failed message" : adError.getMessage());
                    }

                    @Override
                    public void onAdClicked() {
                        notifyClicked();
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build()
                ).build();
    }
}

/*
 * Receives the result of a rewarded-ad load for one RewardRequest. On success it attaches a
 * RewardContentCallback for close notices, logs which network filled the ad, stores the ad on the
 * request and reports success. On failure it reports the code and message, using -1 and a default
 * text when the error is null.
 */
package com.taldatec.admob;

import ad.mobo.base.AdUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardLoadCallback extends RewardedAdLoadCallback {
    public final RewardRequest rewardRequest;

    public RewardLoadCallback(RewardRequest rewardRequest) {
        this.rewardRequest = rewardRequest;
    }

    @Override
    public final void onAdLoaded(@NonNull RewardedAd rewardedAd) {
        rewardedAd.setFullScreenContentCallback(new RewardContentCallback(rewardRequest));
        try {
            // Logging only: any error while reading the response info is ignored, so the ad is
            // still stored and reported.
            String mediationAdapterClassName = rewardedAd.getResponseInfo().getMediationAdapterClassName();
            String platform = "com.google.ads.mediation.admob.AdMobAdapter".equals(mediationAdapterClassName) ? "admob" : "facebook";
            AdUtils.logDebug("admob", "reward sucess type =" + platform);
        } catch (Throwable ignored) {
        }
        // The ad is stored before handleSuccess, so isSuccess already returns true when listeners
        // run.
        rewardRequest.rewardedAd = rewardedAd;
        rewardRequest.handleSuccess(null);
    }

    @Override
    public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        String message = loadAdError == null ? "no failed message" : loadAdError.getMessage();
        rewardRequest.handleFailure(loadAdError == null ? -1 : loadAdError.getCode(), message);
    }
}

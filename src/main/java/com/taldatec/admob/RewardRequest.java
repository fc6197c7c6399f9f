/*
 * Loads one rewarded ad for requestId and hands the result to RewardLoadCallback, which fills
 * rewardedAd. isSuccess only checks that field, and destroy resets status to 0 and clears it.
 */
package com.taldatec.admob;

import android.app.Activity;

import ad.mobo.base.request.AbsRequest;

import com.google.android.gms.ads.rewarded.RewardedAd;

public final class RewardRequest extends AbsRequest {
    public RewardedAd rewardedAd;

    @Override
    public final String getPlatform() {
        return "reward";
    }

    @Override
    public final String getAdType() {
        return "admob";
    }

    @Override
    public final void doLoad(Activity activity) {
        RewardedAd.load(activity, requestId, AdRequestBuilder.createAdRequest(), new RewardLoadCallback(this));
    }

    @Override
    public final boolean isSuccess() {
        return rewardedAd != null;
    }

    @Override
    public final void destroy() {
        status = 0;
        rewardedAd = null;
    }
}

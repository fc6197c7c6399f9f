package com.taldatec.admob;

import android.app.Activity;

import ad.mobo.base.request.AbsRequest;

import com.google.android.gms.ads.rewarded.RewardedAd;

public final class RewardRequest extends AbsRequest {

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
        // Results come back through RewardLoadCallback, which reports success or failure to this
        // request.
        RewardedAd.load(activity, requestId, AdRequestBuilder.createAdRequest(), new RewardLoadCallback(this));
    }

    @Override
    public final boolean isSuccess() {
        // Always reports false, whatever the load result.
        return false;
    }

    @Override
    public final void destroy() {
        // Only the status is reset. No ad is held here to release.
        status = 0;
    }
}

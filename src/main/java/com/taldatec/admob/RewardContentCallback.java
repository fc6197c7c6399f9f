/*
 * Full-screen callback for a rewarded ad. On dismissal it tells its RewardRequest that the ad
 * closed; show failures and show events are ignored.
 */
package com.taldatec.admob;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class RewardContentCallback extends FullScreenContentCallback {
    /**
     * The request to notify, set once at construction.
     */
    public final RewardRequest rewardRequest;

    public RewardContentCallback(RewardRequest rewardRequest) {
        this.rewardRequest = rewardRequest;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        this.rewardRequest.notifyClosed();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    @Override
    public final void onAdShowedFullScreenContent() {
    }
}

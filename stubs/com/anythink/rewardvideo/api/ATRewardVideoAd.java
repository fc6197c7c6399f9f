// Plain stand-in for the TopOn (AnyThink) ad SDK: loads report loaded, shows report shown and closed.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;

import java.util.HashSet;
import java.util.Set;

public class ATRewardVideoAd {
    /** Placement ids with a loaded reward ad, shared by every ATRewardVideoAd of the process. */
    private static final Set<String> READY = new HashSet<>();
    private static final Set<String> LOADING = new HashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load(Context context) {
        if (!LOADING.add(placementId)) return;
        handler.post(() -> {
            LOADING.remove(placementId);
            READY.add(placementId);
            if (listener != null) listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isAdReady() {
        return READY.contains(placementId);
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(LOADING.contains(placementId));
    }

    /**
     * Posts play start, reward and close at once, in that order, and never play end or a failure;
     * with TopOn these follow actual video playback.
     */
    public void show(Activity activity) {
        if (!READY.remove(placementId)) return;
        ATAdInfo info = new ATAdInfo(placementId);
        handler.post(() -> {
            if (listener != null) listener.onRewardedVideoAdPlayStart(info);
        });
        handler.post(() -> {
            if (listener != null) listener.onReward(info);
        });
        handler.post(() -> {
            if (listener != null) listener.onRewardedVideoAdClosed(info);
        });
    }
}

// Plain stand-in for the TopOn (AnyThink) ad SDK: loads report loaded, shows report shown and closed.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ATSplashAd {
    /** Placement ids with a loaded splash, shared by every ATSplashAd of the process. */
    private static final Set<String> READY = new HashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int timeoutMs, String defaultConfig) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void setAdListener(ATSplashAdListener listener) {
        this.listener = listener;
    }

    public void setAdDownloadListener(Object listener) {
    }

    public void setAdSourceStatusListener(Object listener) {
    }

    /**
     * Always loads on the next main-looper turn with isTimeout false, and the constructor's
     * timeout is ignored; onNoAdError and onAdLoadTimeout are never called, as they can be with
     * TopOn.
     */
    public void loadAd() {
        handler.post(() -> {
            READY.add(placementId);
            if (listener != null) listener.onAdLoaded(false);
        });
    }

    public boolean isAdReady() {
        return READY.contains(placementId);
    }

    public void show(Activity activity, ViewGroup container) {
        if (!READY.remove(placementId)) return;
        ATAdInfo info = new ATAdInfo(placementId);
        handler.post(() -> {
            if (listener != null) listener.onAdShow(info);
        });
        handler.post(() -> {
            if (listener != null) listener.onAdDismiss(info, new ATSplashAdExtraInfo());
        });
    }
}

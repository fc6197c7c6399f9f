// Plain stand-in for the TopOn (AnyThink) ad SDK: loads report loaded, shows report shown and closed.
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public class NativeAd {
    private final CustomNativeAd ad = new CustomNativeAd();
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        this.dislikeListener = listener;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer renderer) {
        View adView = renderer.createView(view.getContext(), 0);
        renderer.renderAdView(adView, ad);
        view.addView(adView);
    }

    /**
     * Does nothing, and the stored listeners are never called; TopOn's prepare binds the view for
     * impressions and clicks.
     */
    public void prepare(ATNativeAdView view) {
    }
}

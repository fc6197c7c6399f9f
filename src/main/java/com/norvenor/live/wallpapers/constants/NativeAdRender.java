/*
 * Gives the ad SDK a new FrameLayout each time it asks for a native ad view, using layoutWidth as
 * its width and wrap_content as its height.
 */
package com.norvenor.live.wallpapers.constants;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

/** Renders a TopOn native feed ad into a frame as wide as the feed row. */
public class NativeAdRender implements ATNativeAdRenderer<CustomNativeAd> {
    /**
     * Read each time createView runs, so a change affects only views created later. While the
     * value is 0, the frame is zero pixels wide.
     */
    public int layoutWidth;

    public NativeAdRender(Context context) {
    }

    @Override
    public View createView(Context context, int networkFirmId) {
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new ViewGroup.LayoutParams(layoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        return frame;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd ad) {
    }
}

// Plain stand-in for the Facebook Audience Network SDK: every load answers "no fill".
package com.facebook.ads;

import android.view.View;

/**
 * Abstract with no constructor in this stub, unlike Audience Network's NativeAd, which is built
 * from a context and placement id.
 */
public abstract class NativeAd extends NativeAdBase {
    public abstract String getAdHeadline();

    public abstract String getAdBodyText();

    public abstract String getAdCallToAction();

    public abstract float getAspectRatio();

    public abstract AdCreativeType getAdCreativeType();

    public abstract void registerViewForInteraction(View view, MediaView mediaView);

    public abstract void unregisterView();

    public abstract void destroy();

    public enum AdCreativeType {
        IMAGE, VIDEO
    }
}

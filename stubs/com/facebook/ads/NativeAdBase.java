// Plain stand-in for the Facebook Audience Network SDK: every load answers "no fill".
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {
    public abstract InternalNativeAd getInternalNativeAd();

    public interface InternalNativeAd {
        Image getAdIcon();
    }

    public interface Image {
        String getUrl();
    }
}

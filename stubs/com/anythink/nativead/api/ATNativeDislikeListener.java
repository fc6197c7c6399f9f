// Plain stand-in for the TopOn (AnyThink) ad SDK: loads report loaded, shows report shown and closed.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public abstract class ATNativeDislikeListener {
    public abstract void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo adInfo);
}

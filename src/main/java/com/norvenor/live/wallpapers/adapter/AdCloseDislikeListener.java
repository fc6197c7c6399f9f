/*
 * Supplies a native-ad dislike listener whose close-button callback is empty, so pressing an ad's
 * close button does nothing here.
 */
package com.norvenor.live.wallpapers.adapter;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;

public final class AdCloseDislikeListener extends ATNativeDislikeListener {

    @Override
    public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {

    }
}

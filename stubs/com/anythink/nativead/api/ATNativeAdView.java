// Plain stand-in for the TopOn (AnyThink) ad SDK: loads report loaded, shows report shown and closed.
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {
    public ATNativeAdView(Context context) {
        super(context);
    }
}

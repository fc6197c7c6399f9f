// Plain stand-in for the Facebook Audience Network SDK: every load answers "no fill".
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}

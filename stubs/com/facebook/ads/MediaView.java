// Plain stand-in for the Facebook Audience Network SDK: every load answers "no fill".
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class MediaView extends View {
    public MediaView(Context context) {
        super(context);
    }
}

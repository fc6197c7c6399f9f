// Plain stand-in for an ad-SDK internal that only unreached code in AdUtils.kt or SessionHolder names.
package com.com.bytedance.overseas.sdk.a;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.e.n;

public class oa00O0 {
    public final Context context;
    public final n material;
    public final String source;

    public oa00O0(Context context, n material, String source) {
        this.context = context;
        this.material = material;
        this.source = source;
    }
}

// Plain stand-in for an ad-SDK internal that only unreached code in AdUtils.kt or SessionHolder names.
package com.com.bytedance.overseas.sdk.a;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.e.n;

public class ao00O0 extends oa00O0 {
    public ao00O0(Context context, n material, String source) {
        super(context, material, source);
    }
}

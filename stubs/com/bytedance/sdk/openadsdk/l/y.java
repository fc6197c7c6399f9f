// Plain stand-in for an ad-SDK internal that only unreached code in AdUtils.kt or SessionHolder names.
package com.bytedance.sdk.openadsdk.l;

import android.content.Context;

public final class y {
    public static boolean i(Context context) {
        return false;
    }
}

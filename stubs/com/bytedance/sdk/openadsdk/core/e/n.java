// Plain stand-in for an ad-SDK internal that only unreached code in AdUtils.kt or SessionHolder names.
package com.bytedance.sdk.openadsdk.core.e;

public class n {
}

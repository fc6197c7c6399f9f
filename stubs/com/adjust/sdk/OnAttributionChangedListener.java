// Plain stand-in for the Adjust attribution SDK: calls are only logged.
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}

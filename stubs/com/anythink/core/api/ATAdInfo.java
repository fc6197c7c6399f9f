// Plain stand-in for the TopOn (AnyThink) ad SDK: loads report loaded, shows report shown and closed.
package com.anythink.core.api;

public class ATAdInfo {
    public final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "ATAdInfo(" + placementId + ")";
    }
}

// Plain stand-in for the TopOn (AnyThink) ad SDK: loads report loaded, shows report shown and closed.
package com.anythink.core.api;

/**
 * Carries only the loading flag; TopOn's status info also reports readiness.
 */
public class ATAdStatusInfo {
    private final boolean loading;

    public ATAdStatusInfo(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }
}

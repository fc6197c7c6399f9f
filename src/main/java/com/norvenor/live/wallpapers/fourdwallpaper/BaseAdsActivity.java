/*
 * Seals onDestroy, adding nothing to BaseActivity's receiver cleanup.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

public abstract class BaseAdsActivity extends BaseActivity {
    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}

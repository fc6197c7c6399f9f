/*
 * A timer task that, on each run, asks the given InterstitialManager to load an ad if none is
 * ready or loading.
 */
package com.norvenor.live.wallpapers.constants;

import java.util.TimerTask;

public final class InterstitialRetryTask extends TimerTask {
    public final InterstitialManager interstitialManager;

    public InterstitialRetryTask(InterstitialManager manager) {
        this.interstitialManager = manager;
    }

    @Override
    public final void run() {
        interstitialManager.ensureLoaded();
    }
}

/*
 * A timer task that, on each run, asks the given RewardVideoManager to load an ad if none is ready
 * or loading.
 */
package com.norvenor.live.wallpapers.constants;

import java.util.TimerTask;

public final class RewardRetryTask extends TimerTask {
    public final RewardVideoManager rewardManager;

    public RewardRetryTask(RewardVideoManager manager) {
        this.rewardManager = manager;
    }

    @Override
    public final void run() {
        rewardManager.ensureLoaded();
    }
}

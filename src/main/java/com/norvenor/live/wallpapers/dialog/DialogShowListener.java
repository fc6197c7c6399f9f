/*
 * When the rewarded-ad dialog appears, this points the shared reward-video manager's listener at
 * that dialog's reward listener, so reward callbacks reach the dialog now shown.
 */
package com.norvenor.live.wallpapers.dialog;

import android.content.DialogInterface;

import com.norvenor.live.wallpapers.constants.RewardVideoManager;

public final  class DialogShowListener implements DialogInterface.OnShowListener {
    public final RewardedAdDialog host;

    @Override
    public final void onShow(DialogInterface di) {
        RewardVideoManager.getInstance().listener = host.rewardListener;
    }

    public DialogShowListener(RewardedAdDialog host) {
        this.host = host;
    }

}

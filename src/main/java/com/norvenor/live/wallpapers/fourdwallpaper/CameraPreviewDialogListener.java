/*
 * Passes both ways of leaving a RewardedAdDialog, cancelling it or pressing back, to the camera
 * preview activity, so either one calls showCancelAd.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import com.norvenor.live.wallpapers.dialog.RewardedAdDialog;

public final class CameraPreviewDialogListener implements RewardedAdDialog.CancelListener, RewardedAdDialog.BackPressedListener {
    public final CameraPreviewActivity activity;

    public CameraPreviewDialogListener(final CameraPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackPressed() {
        activity.showCancelAd();
    }

    @Override
    public void onCancel() {
        activity.showCancelAd();
    }
}

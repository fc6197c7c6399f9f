/*
 * Casts activity to the preview class that type selects and switches its views when run. Because
 * it changes views, it has to run on the main thread.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.Activity;
import android.view.View;

import com.norvenor.live.wallpapers.fourdwallpaper.ClockPreviewActivity;
import com.norvenor.live.wallpapers.fourdwallpaper.ThreeDPreViewActivity;

/**
 * A preview's content is ready: the loading and failure views go and the set-wallpaper control
 * shows. Type 4 is the clock preview, 6 the 3D preview.
 */
public final class PreviewReadyTask implements Runnable {
    public final Activity activity;
    public final int type;

    public PreviewReadyTask(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        // Any type other than 4 or 6 does nothing. A type that does not match the activity's class
        // throws ClassCastException.
        if (type == 4) {
            ClockPreviewActivity clock = (ClockPreviewActivity) activity;
            clock.loadingLayout.setVisibility(View.GONE);
            clock.loadFailLayout.setVisibility(View.GONE);
            clock.setWallpaperButton.setVisibility(View.VISIBLE);
        } else if (type == 6) {
            ThreeDPreViewActivity threeD = (ThreeDPreViewActivity) activity;
            threeD.loadingLayout.setVisibility(View.GONE);
            threeD.loadFailLayout.setVisibility(View.GONE);
            threeD.setWallpaperLayout.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Forwards every click to the lighting preview activity's own onClick. The switch has only a
 * default branch, so every index takes the same path.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.view.View;

public final class LightingClickListener implements View.OnClickListener {
  public final int index;
  public final LightingPreViewActivity activity;

  public LightingClickListener(LightingPreViewActivity activity, int index) {
    this.index = index;
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    switch (this.index) {
      default:
        activity.onClick(v);
        break;
    }
  }
}

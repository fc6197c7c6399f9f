/*
 * Writes the settings seek bar's value to the "moving_range" preference and shows it in the
 * fragment's range text, then logs an analytics event when a drag ends.
 */
package com.norvenor.live.wallpapers.fragment;

import android.widget.SeekBar;

import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

public final class SettingSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  public final SettingsFragment owner;
  public SettingSeekBarListener(SettingsFragment owner) {
    this.owner = owner;
  }
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Changes not made by the user are ignored, so they neither rewrite the preference nor the
    // text.
    if (fromUser) {
      owner.prefs.setInt("moving_range", progress);
      owner.rangeText.setText(String.valueOf(progress));
    }
  }

  @Override public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override public void onStopTrackingTouch(SeekBar seekBar) {
    FirebaseTracker.logEvent2("setting_page_horizontal_click");
  }
}

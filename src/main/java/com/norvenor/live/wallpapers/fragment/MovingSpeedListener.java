/*
 * Saves the seek bar value as the moving_speed preference and mirrors it in the settings
 * fragment's speed label for user-made changes only; releasing the bar logs an analytics event.
 */
package com.norvenor.live.wallpapers.fragment;

import android.widget.SeekBar;

import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

public final class MovingSpeedListener implements SeekBar.OnSeekBarChangeListener {
    public final SettingsFragment settingFragment;

    public MovingSpeedListener(SettingsFragment settingFragment) {
        this.settingFragment = settingFragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls arrive with fromUser false, so setting the bar from the
        // stored value does not write it back.
        if (fromUser) {
            settingFragment.prefs.setInt("moving_speed", progress);
            settingFragment.speedText.setText(String.valueOf(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        FirebaseTracker.logEvent2("setting_page_vertical_click");
    }
}

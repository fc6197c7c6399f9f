/*
 * Switches the camera preview activity's left and right arrow views on and off from a ViewPager's
 * scroll callbacks, so the arrows match the first three pages.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class CameraPageChangeListener implements ViewPager.OnPageChangeListener {
  public final CameraPreviewActivity activity;

  public CameraPageChangeListener(CameraPreviewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // position is the leftmost page in view during a scroll. Page 0 hides the left arrow, page 2
    // hides the right one, page 1 shows both, and any higher position changes nothing.
    if (position == 0) {
      activity.leftArrow.setVisibility(View.GONE);
    } else if (position == 1) {
      activity.leftArrow.setVisibility(View.VISIBLE);
      activity.rightArrow.setVisibility(View.VISIBLE);
    } else if (position == 2) {
      activity.rightArrow.setVisibility(View.GONE);
    }
  }

  @Override
  public void onPageSelected(int position) {

  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }
}

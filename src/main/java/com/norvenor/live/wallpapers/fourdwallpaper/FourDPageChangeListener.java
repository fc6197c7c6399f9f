/*
 * Reacts to page changes in FourDActivity's ViewPager. On each selection it hides the activity's
 * item layout and logs a show event for the chosen tab. For tabs 0 to 3 it also sets the title
 * text, shows the item layout again and asks the reward-video and interstitial managers to load.
 * Scroll offset and scroll-state callbacks are left empty.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.norvenor.live.wallpapers.constants.InterstitialManager;
import com.norvenor.live.wallpapers.constants.RewardVideoManager;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

public final class FourDPageChangeListener implements ViewPager.OnPageChangeListener {
    public final FourDActivity activity;

    public FourDPageChangeListener(final FourDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Hidden first so that any position outside 0 to 3 leaves the item layout hidden; each of
        // the four tabs makes it visible again below.
        activity.itemLayout.setVisibility(View.GONE);
        // Position -1 only logs the category event and changes neither the title nor the item
        // layout.
        if (position == -1) {
            FirebaseTracker.getInstance().logEvent2("cate_show");
        } else if (position == 0) {
            FirebaseTracker.getInstance().logEvent2("d3_show");
            activity.titleView.setText(R.string.tab_3D);
            activity.itemLayout.setVisibility(View.VISIBLE);
            Log.d("FourDActivity", "onPageSelected: BuildConfig.THREED:");
            // Each of the four tabs repeats these two calls, so every switch to one of them asks
            // both managers again.
            RewardVideoManager.getInstance().ensureLoaded();
            InterstitialManager.getInstance().ensureLoaded();
        } else if (position == 1) {
            FirebaseTracker.getInstance().logEvent2("live_show");
            activity.titleView.setText(R.string.tab_live);
            activity.itemLayout.setVisibility(View.VISIBLE);
            Log.d("FourDActivity", "onPageSelected: BuildConfig.LIGHTING:");
            RewardVideoManager.getInstance().ensureLoaded();
            InterstitialManager.getInstance().ensureLoaded();
        } else if (position == 2) {
            FirebaseTracker.getInstance().logEvent2("k4_show");
            activity.itemLayout.setVisibility(View.VISIBLE);
            activity.titleView.setText(R.string.tab_4K);
            Log.d("FourDActivity", "onPageSelected: BuildConfig.FOURK:");
            RewardVideoManager.getInstance().ensureLoaded();
            InterstitialManager.getInstance().ensureLoaded();
        } else if (position == 3) {
            FirebaseTracker.getInstance().logEvent2("clock_show");
            activity.itemLayout.setVisibility(View.VISIBLE);
            activity.titleView.setText(R.string.tab_clock);
            Log.d("FourDActivity", "onPageSelected: BuildConfig.CLOCK:");
            RewardVideoManager.getInstance().ensureLoaded();
            InterstitialManager.getInstance().ensureLoaded();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

/*
 * Routes taps on clock wallpaper thumbnails and reacts to the rewarded-ad dialog being closed. A
 * tap first records the tapped position on the fragment. A locked item, while ads are enabled,
 * opens the fragment's lock dialog and preloads both ad kinds. Any other item opens the clock
 * preview activity. Cancelling the dialog or pressing back on it tries an interstitial, and the
 * event is logged only when one was actually shown.
 */
package com.norvenor.live.wallpapers.fragment;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.content.Intent;

import com.taldatec.clockwallpaper.clock.ClockWallpaperItem;
import com.norvenor.live.wallpapers.adapter.BaseWallpaperAdapter;
import com.norvenor.live.wallpapers.constants.InterstitialManager;
import com.norvenor.live.wallpapers.constants.RewardVideoManager;
import com.norvenor.live.wallpapers.dialog.RewardedAdDialog;
import com.norvenor.live.wallpapers.fourdwallpaper.ClockPreviewActivity;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

public final class ClockWallpaperListener implements BaseWallpaperAdapter.OnItemClickListener,
        RewardedAdDialog.CancelListener, RewardedAdDialog.BackPressedListener {

    public final ClockWallpaperFragment fragment;

    public ClockWallpaperListener(ClockWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int positionWithAd, int position, Object data) {
        ClockWallpaperItem wallpaperItem = (ClockWallpaperItem) data;
        // Stored before either branch, so later fragment code reading currentPosition sees the
        // item just tapped, counted in the adapter's numbering that includes ad slots.
        fragment.currentPosition = positionWithAd;
        // All three conditions are needed for the locked path; with ads off or a null lockDialog,
        // even a locked item falls through to the preview.
        if (GrayStatus.ad_on && wallpaperItem.isHasLock() && fragment.lockDialog != null) {
            fragment.lockDialog.showWithTitle(fragment.getString(R.string.add_this_wallpaper_to_phone));
            FirebaseTracker.getInstance().logEvent2("clock_popup_show");
            FirebaseTracker.getInstance().logEvent2("clock_thumb_locked_ck");
            // Both ad kinds are preloaded while the dialog is up, so an ad can be ready whether
            // the user accepts or closes it.
            RewardVideoManager.getInstance().ensureLoaded();
            InterstitialManager.getInstance().ensureLoaded();
        } else {
            Intent intent = new Intent(fragment.getContext(), ClockPreviewActivity.class);
            intent.putExtra("wallpaper", wallpaperItem);
            // Request code 8 is how the fragment's onActivityResult recognises the result coming
            // back from the clock preview.
            fragment.startActivityForResult(intent, 8);
            FirebaseTracker.getInstance().logEvent2("clock_thumb_unlocked_ck");
        }
    }

    @Override
    public final void onBackPressed() {
        // tryShow reports whether an interstitial was shown, and only then is the close event
        // logged.
        if (InterstitialManager.getInstance().tryShow(fragment.getActivity())) {
            FirebaseTracker.logEvent2("clock_pop_close_ishow");
        }
    }

    @Override
    public final void onCancel() {
        // Cancelling behaves exactly like back, including the shared event name.
        if (InterstitialManager.getInstance().tryShow(fragment.getActivity())) {
            FirebaseTracker.logEvent2("clock_pop_close_ishow");
        }
    }
}

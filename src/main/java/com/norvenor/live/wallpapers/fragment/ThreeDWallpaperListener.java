/*
 * Handles taps on 3D wallpaper thumbnails. It also serves as the rewarded-ad dialog's cancel and
 * back listener and as the sensor-tips callback. A tap records the reward position and logs a
 * per-title click for positions up to 100. It then either opens the lock dialog with both ad kinds
 * preloaded or opens the preview. Closing the dialog tries an interstitial and logs when one was
 * shown.
 */
package com.norvenor.live.wallpapers.fragment;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import com.norvenor.live.wallpapers.adapter.BaseWallpaperAdapter;
import com.norvenor.live.wallpapers.constants.InterstitialManager;
import com.norvenor.live.wallpapers.constants.RewardVideoManager;
import com.norvenor.live.wallpapers.dialog.RewardedAdDialog;
import com.norvenor.live.wallpapers.dialog.SensorTipsDialog;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

public final class ThreeDWallpaperListener implements RewardedAdDialog.CancelListener, RewardedAdDialog.BackPressedListener,
            SensorTipsDialog.SensorTipsCallback, BaseWallpaperAdapter.OnItemClickListener {

    public final ThreeDFragment fragment;

    public ThreeDWallpaperListener(ThreeDFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int positionWithAd, int position, Object data) {
        ThreeDWallpaperItem.DataBean wallpaper = (ThreeDWallpaperItem.DataBean) data;
        // rewardPosition uses the numbering that counts ad slots. The plain position is what the
        // 100 threshold and openPreview use.
        fragment.rewardPosition = positionWithAd;
        // Only positions up to 100 log a thumbnail click carrying the title.
        if (position <= 100) {
            // The title is appended to the event name; a title of "Ocean" logs
            // "wallpaper_thumbnail_click_Ocean".
            FirebaseTracker.getInstance().logEvent2("wallpaper_thumbnail_click_" + wallpaper.getTitle());
        }
        // A null rewardAdDialog or ads being off sends even a locked wallpaper straight to the
        // preview.
        if (GrayStatus.ad_on && wallpaper.hasLock() && fragment.rewardAdDialog != null) {
            fragment.rewardAdDialog.showWithTitle(fragment.getString(R.string.add_this_wallpaper_to_phone));
            FirebaseTracker.getInstance().logEvent2("three_d_popup_show");
            FirebaseTracker.getInstance().logEvent2("d3_thumb_lock_ck");
            // Both ad kinds are preloaded while the dialog is showing, so one may be ready for
            // either outcome.
            RewardVideoManager.getInstance().ensureLoaded();
            InterstitialManager.getInstance().ensureLoaded();
        } else {
            FirebaseTracker.getInstance().logEvent2("d3_thumb_unlocked_ck");
            // The preview gets the position without ad slots together with the tapped item.
            fragment.openPreview(position, wallpaper);
        }
    }

    @Override
    public final void onBackPressed() {
        // The event is logged only when tryShow reports that an interstitial was actually shown.
        if (InterstitialManager.getInstance().tryShow(fragment.getActivity())) {
            FirebaseTracker.logEvent2("d3_pop_close_ishow");
        }
    }

    @Override
    public final void onCancel() {
        // Cancelling mirrors back and logs the same event name.
        if (InterstitialManager.getInstance().tryShow(fragment.getActivity())) {
            FirebaseTracker.logEvent2("d3_pop_close_ishow");
        }
    }
}

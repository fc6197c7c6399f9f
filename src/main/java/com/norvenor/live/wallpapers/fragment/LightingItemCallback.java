/*
 * Handles the lighting fragment's unlock-dialog dismissals and grid item clicks. Cancel and back
 * both call the fragment's showCloseAd. A click either shows the unlock dialog and preloads ads,
 * or opens the preview directly.
 */
package com.norvenor.live.wallpapers.fragment;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import com.norvenor.live.wallpapers.adapter.BaseWallpaperAdapter;
import com.norvenor.live.wallpapers.constants.InterstitialManager;
import com.norvenor.live.wallpapers.constants.RewardVideoManager;
import com.norvenor.live.wallpapers.dialog.RewardedAdDialog;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;
import com.norvenor.live.wallpapers.utils.tracker.FacebookTracker;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

public final class LightingItemCallback
    implements RewardedAdDialog.CancelListener, RewardedAdDialog.BackPressedListener,
    BaseWallpaperAdapter.OnItemClickListener {

  public final LightingFragment fragment;

  public LightingItemCallback(LightingFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onCancel() {
    fragment.showCloseAd();
  }

  @Override public void onBackPressed() {
    fragment.showCloseAd();
  }

  /**
   * The position with ads is stored as currentPosition, while the data position goes to
   * openPreview.
   */
  @Override public void onItemClick(int positionWithAd, int position, Object data) {
    LightingWallpaperItem.DataBean bean = (LightingWallpaperItem.DataBean) data;
    // currentPosition is set before branching, so the fragment's reward callbacks later refer to
    // this clicked item.
    fragment.currentPosition = positionWithAd;

    // All three conditions must hold for the dialog. With ads off, the item unlocked, or no dialog
    // created, a click opens the preview directly, even for a locked item.
    if (GrayStatus.ad_on && bean.hasLock() && fragment.unlockDialog != null) {
      fragment.unlockDialog.showWithTitle(fragment.getString(R.string.add_this_wallpaper_to_phone));
      FirebaseTracker.getInstance().logEvent2("live_popup_show");
      FirebaseTracker.getInstance().logEvent2("live_thumb_locked_ck");
      // The reward video and interstitial managers are asked to ensureLoaded while the dialog is
      // on screen.
      RewardVideoManager.getInstance().ensureLoaded();
      InterstitialManager.getInstance().ensureLoaded();
    } else {
      FirebaseTracker.getInstance().logEvent2("live_thumb_unlocked_ck");
      fragment.openPreview(position, bean);
    }

    // These two events are logged on every click, whichever branch ran above.
    FacebookTracker.getInstance()
        .logAchievementUnlocked(fragment.getString(R.string.fb_content_event_decription));
    FirebaseTracker.getInstance().logEvent2("img_all_click");
  }
}

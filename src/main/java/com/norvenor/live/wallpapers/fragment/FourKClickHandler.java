/*
 * Handles taps on 4K wallpaper grid items, plus the cancel and back events of the reward dialog,
 * for one FourKFragment. A tap logs analytics events and records the tapped position on the
 * fragment. It then either shows the fragment's reward dialog, when ads are on and the item is
 * locked, or opens the preview at once. Cancel and back both hand control to the fragment's
 * checkBackPopup.
 */
package com.norvenor.live.wallpapers.fragment;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import ad.mobo.base.StringUtil;
import com.norvenor.live.wallpapers.adapter.BaseWallpaperAdapter;
import com.norvenor.live.wallpapers.constants.InterstitialManager;
import com.norvenor.live.wallpapers.constants.RewardVideoManager;
import com.norvenor.live.wallpapers.dialog.RewardedAdDialog;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.tracker.FacebookTracker;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

public final class FourKClickHandler implements BaseWallpaperAdapter.OnItemClickListener,
        RewardedAdDialog.CancelListener, RewardedAdDialog.BackPressedListener {


    public final FourKFragment fragment;

    public FourKClickHandler(FourKFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int positionWithAd, int position, Object data) {
        // The cast expects the adapter to pass a FourKWallpaperItem.DataBean; any other type
        // throws ClassCastException here.
        FourKWallpaperItem.DataBean bean = (FourKWallpaperItem.DataBean) data;

        FirebaseTracker.getInstance().logEvent2(StringUtil.newBuilder("click_4k_img_")
                .append(bean.getId()).toString());
        // Stores the position that counts ad slots, not the data position passed to openPreview
        // below.
        fragment.clickedPosition = positionWithAd;

        // The title event is logged only for the first 101 slots (ad slots included): position 100
        // logs it, 101 does not.
        if (positionWithAd <= 100) {
            FirebaseTracker.getInstance().logEvent2(StringUtil.newBuilder("wallpaper_4k_thumbnail_click_")
                    .append(bean.getTitle()).toString());
        }

        FirebaseTracker.logEvent2("img_all_click");

        // All three conditions must hold; a locked item with ads off, or with no dialog created
        // yet, skips the dialog and goes straight to the preview.
        if (GrayStatus.ad_on && bean.hasLock() && fragment.rewardDialog != null) {
            final RewardedAdDialog rewardDialog = fragment.rewardDialog;
            rewardDialog.showWithTitle(fragment.getString(R.string.add_this_wallpaper_to_phone));
            FirebaseTracker.getInstance().logEvent2("fourk_popup_show");
            FirebaseTracker.getInstance().logEvent2("k4_thumb_locked_ck");

            RewardVideoManager.getInstance().ensureLoaded();
            InterstitialManager.getInstance().ensureLoaded();
        } else {
            // The preview gets the data position, not the clicked position.
            fragment.openPreview(position, bean);
            FirebaseTracker.getInstance().logEvent2("k4_thumb_unlocked_ck");
        }
        // Runs on both branches, so every tap logs this event whether or not a dialog was shown.
        FacebookTracker.getInstance().logAchievementUnlocked(fragment.getString(R.string.fb_content_event_decription));
    }

    /**
     * Cancelling the dialog and pressing back while it shows both lead to the same fragment check.
     */
    @Override
    public void onCancel() {
        fragment.checkBackPopup();
    }

    @Override
    public void onBackPressed() {
        fragment.checkBackPopup();
    }
}

/*
 * Previews the device camera as a live wallpaper and installs it, gating the install behind a
 * rewarded ad until that mode is unlocked. onCreate reads the camera facing from the intent,
 * builds a three-page ViewPager of sample backgrounds and starts the preview once CAMERA
 * permission is held. Tapping the set button either opens the reward dialog or calls
 * applyWallpaper directly. The reward callback records the unlock in SPManager and applies after
 * the ad closes. Leaving the screen, cancelling and closing an ad without reward all go through
 * counters that decide whether an interstitial is tried first.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taldatec.wallpaper.BaseWallpaperManager;
import com.taldatec.wallpaper.camera.WallpaperCameraManager;
import com.taldatec.wallpaper.camera.WallpaperCameraService;
import com.taldatec.wallpaper.common.AppPreferences;
import com.norvenor.live.wallpapers.constants.AdCounter;
import com.norvenor.live.wallpapers.constants.InterstitialManager;
import com.norvenor.live.wallpapers.dialog.RewardedAdDialog;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.norvenor.live.wallpapers.utils.tracker.FacebookTracker;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

import java.util.ArrayList;

public class CameraPreviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used when the intent has no facing extra; 0 is the transparent mode and 1 the mirror mode,
     * as the button text and unlock keys show.
     */
    public static final int DEFAULT_CAMERA_FACING = 0;

    public SurfaceView surfaceView;
    public ImageView leftArrow;
    public ImageView rightArrow;
    public WallpaperCameraManager cameraManager;
    public ViewPager viewPager;

    /**
     * Drawable resource ids, boxed as Integer, one per pager page; the adapter casts them back
     * when inflating.
     */
    public ArrayList pageImages = new ArrayList();

    public TextView setWallpaperButton;
    public RewardedAdDialog rewardDialog;
    /**
     * Set by onRewardEarned and consumed by onAdClosed, so the wallpaper is applied only after an
     * ad that paid out has closed; it is reset to false afterwards.
     */
    public boolean rewardEarned = false;
    public int cameraFacing;

    public RewardedAdDialog.RewardCallback rewardListener = new RewardedAdDialog.RewardCallback() {
        @Override
        public void onRewardEarned() {
            Log.d("CameraPreviewActivity", "onUserEarnedReward");
            rewardEarned = true;
            // The unlock is stored per facing, so unlocking transparent leaves mirror locked;
            // onClick checks the key that matches the current facing.
            if (cameraFacing == 0) {
                SPManager.getInstance().setBoolean("wallpaper_unlock_transparent", true);
            } else {
                SPManager.getInstance().setBoolean("wallpaper_unlock_mirror", true);
            }
        }

        @Override
        public void onAdClosed() {
            Log.d("CameraPreviewActivity", "onRewardedVideoAdClosed");
            if (rewardEarned) {
                applyWallpaper();
                rewardEarned = false;
            } else {
                // R_Cm is persisted in SPManager and shared with showCancelAd. Example: a stored 0
                // becomes 1, which is odd, so an interstitial is tried; the next close makes 2 and
                // returns early. With the control flag off the counter is untouched and every
                // close tries one.
                if (GrayStatus.camera_ads_page_close_control) {
                    int adCount = SPManager.getInstance().getInt("R_Cm", 0);
                    adCount++;
                    SPManager.getInstance().setInt("R_Cm", adCount);
                    // every second close skips the interstitial
                    if (adCount % 2 == 0) {
                        return;
                    }
                }
                FirebaseTracker.getInstance().logEvent2("interrupt_reward_ad_click");
                if (InterstitialManager.getInstance().tryShow(CameraPreviewActivity.this)) {
                    FirebaseTracker.logEvent2("interrupt_reward_inter_ad_show");
                }
            }
        }
    };

    public final void startCameraPreview() {
        // Created once and kept. Before camera permission is granted it stays null, which makes
        // applyWallpaper return without doing anything.
        if (cameraManager == null) {
            cameraManager = new WallpaperCameraManager(this, surfaceView.getHolder(), cameraFacing, true);
        }
        cameraManager.surfaceHolder.setKeepScreenOn(true);
        cameraManager.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registering the manager as a SurfaceHolder.Callback lets it receive the surface's
        // created, changed and destroyed events.
        cameraManager.surfaceHolder.addCallback(cameraManager);
    }

    public final void showCancelAd() {
        // Same alternation and the same R_Cm counter as onAdClosed, so cancels and unrewarded
        // closes count together.
        if (GrayStatus.camera_ads_page_close_control) {
            int adCount = SPManager.getInstance().getInt("R_Cm", 0);
            adCount++;
            SPManager.getInstance().setInt("R_Cm", adCount);
            // every second cancel skips the interstitial
            if (adCount % 2 == 0) {
                return;
            }
        }
        if (InterstitialManager.getInstance().tryShow(this)) {
            FirebaseTracker.logEvent2("unlock_cancel_inter_ad_show");
        }
    }

    /**
     * apply wallpaper to system
     */
    public final void applyWallpaper() {
        // Null when the camera permission was never granted.
        if (cameraManager == null) {
            return;
        }
        try {
            // Written before the change request, so the key is saved even if changeLiveWallpaper
            // then throws.
            AppPreferences.getInstance(this).prefs.edit().putInt("wallpaper_camera_facing", cameraFacing)
                    .apply();
            BaseWallpaperManager.changeLiveWallpaper(cameraManager.context, WallpaperCameraService.class);
            // Leaves through onBackPressed, so installing also passes through the interstitial
            // logic.
            onBackPressed();
        } catch (Exception e) {
            Log.d("CameraPreviewActivity", "setSystemWallpaper exception " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {

        // AdCounter.value is static and counts every back action from this screen, including the
        // one from applyWallpaper. With the control on, even counts finish at once and odd counts
        // try an interstitial first. For example, 0 becomes 1, which is odd, so tryShow runs.
        // finish is called here only when tryShow reports false.
        AdCounter.value++;
        if (GrayStatus.camera_return_homepage_control) {
            if (AdCounter.value % 2 == 0) {
                finish();
            } else {

                if (!InterstitialManager.getInstance().tryShow(this)) {
                    finish();
                }
            }
        } else {
            if (!InterstitialManager.getInstance().tryShow(this)) {
                finish();
            }

        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_preview);
        surfaceView = findViewById(R.id.surface_view);
        View backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        // set wallpaper button
        setWallpaperButton = findViewById(R.id.tv_set_wallpaper);
        setWallpaperButton.setOnClickListener(this);

        leftArrow = findViewById(R.id.ivLeft);
        rightArrow = findViewById(R.id.ivRight);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);

        viewPager = findViewById(R.id.viewPager);
        pageImages.add(R.drawable.ic_bg_lock_screen);
        pageImages.add(R.drawable.ic_bg_desktop_mask);
        pageImages.add(R.drawable.ic_bg_secondary_screen);
        viewPager.setAdapter(new WallpaperPagerAdapter());
        // A limit of 3 keeps every page alive, so none is destroyed and re-inflated while swiping.
        viewPager.setOffscreenPageLimit(pageImages.size());
        // Starts on the middle page, so both arrows begin visible and the arrow handlers only deal
        // with indices 0 to 2.
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(new CameraPageChangeListener(this));

        rewardDialog = new RewardedAdDialog(this, "camera");
        rewardDialog.rewardCallback = rewardListener;
        rewardDialog.cancelListener = new CameraPreviewDialogListener(this);
        // The same listener type handles both cancel and back on the reward dialog.
        rewardDialog.backPressedListener = new CameraPreviewDialogListener(this);

        cameraFacing = getIntent().getIntExtra(
                "wallpaper_activity_camera_facing", DEFAULT_CAMERA_FACING);
        setWallpaperButton.setText(new StringBuilder()
                .append("Set ")
                .append(cameraFacing == 0 ?
                        getString(R.string.camera_item_transparent_wallpaper) :
                        getString(R.string.camera_item_mirror_wallpaper))
                .toString());

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Request code 454 is matched in onRequestPermissionsResult, which starts the preview
            // once the permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 454);
        } else {
            startCameraPreview();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 454) {
            // An empty result array counts as denied and only shows the toast; the preview then
            // never starts.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCameraPreview();
            } else {
                Toast.makeText(this, "Please open permissions", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_set_wallpaper:
                if (cameraFacing == 0) {
                    // Free when ads are off or the transparent unlock is already stored. Otherwise
                    // the reward dialog opens and applying waits for rewardListener.
                    if (GrayStatus.ad_on
                            && !SPManager.getInstance().getBoolean("wallpaper_unlock_transparent", false)) {
                        rewardDialog.showForItem(getString(R.string.item_camera_feed_txt_unlock), "item_transparent");
                        FirebaseTracker.getInstance().logEvent2("transparent_ads_page_show");
                        FacebookTracker.getInstance().logEvent("transparent_ads_page_show");
                        return;
                    }
                    applyWallpaper();
                } else if (cameraFacing == 1) {
                    if (GrayStatus.ad_on
                            && !SPManager.getInstance().getBoolean("wallpaper_unlock_mirror", false)) {
                        rewardDialog.showForItem(getString(R.string.item_camera_feed_txt_unlock_mirror), "item_mirror");
                        FirebaseTracker.getInstance().logEvent2("mirror_ads_page_show");
                        FacebookTracker.getInstance().logEvent("mirror_ads_page_show");
                        return;
                    }
                    applyWallpaper();
                }
                break;
            case R.id.ivLeft:
                // The arrows step one page within indices 0 to 2 and hide at the ends. From 1,
                // left goes to 0 and hides the left arrow; from 2 it goes to 1 and shows the right
                // arrow again. At 0 a left tap does nothing.
                if (viewPager.getCurrentItem() == 1) {
                    viewPager.setCurrentItem(0);
                    leftArrow.setVisibility(View.GONE);
                } else if (viewPager.getCurrentItem() == 2) {
                    viewPager.setCurrentItem(1);
                    rightArrow.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ivRight:
                // Mirrors the left case: from 1 it goes to 2 and hides the right arrow; from 0 it
                // goes to 1 and shows the left arrow again.
                if (viewPager.getCurrentItem() == 1) {
                    viewPager.setCurrentItem(2);
                    rightArrow.setVisibility(View.GONE);
                } else if (viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(1);
                    leftArrow.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }
    }


    /**
     * Inflates one page per drawable id. instantiateItem returns the page view itself as the key
     * object, so isViewFromObject compares by identity and destroyItem casts the object back to a
     * View to remove it.
     */
    public final class WallpaperPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pageView = View.inflate(CameraPreviewActivity.this, R.layout.item_desktop_mask, null);
            ImageView viewImage = pageView.findViewById(R.id.iv_image);
            viewImage.setImageResource((Integer) pageImages.get(position));
            container.addView(pageView);
            return pageView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

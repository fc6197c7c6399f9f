/*
 * Shows a dialog that asks the user to watch a rewarded video to unlock an item, then passes the
 * video's outcome back to the caller. Callers set the listeners and rewardCallback, then open the
 * dialog with showWithTitle or showForItem, which reset the header, text and button before
 * showing. Tapping confirm shows the shared ad held by RewardVideoManager if it is ready;
 * otherwise it disables the button, and that disabled state marks the dialog as waiting.
 * rewardListener reads this flag: when the ad loads it shows it, and when loading fails it turns
 * the button into a reload button. Each step logs analytics events chosen by adType and itemType.
 */
package com.norvenor.live.wallpapers.dialog;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.norvenor.live.wallpapers.constants.RewardVideoManager;
import com.norvenor.live.wallpapers.utils.tracker.FacebookTracker;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

/**
 * 播放激励广告的对话框
 */
public final class RewardedAdDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Used to show the ad and to read strings; rewardListener checks isFinishing on it before
     * invoking rewardCallback.
     */
    public Activity activity;

    /**
     * View fields stay null until onCreate runs, which is why the setters and show methods check
     * them for null.
     */
    public ImageView headerImage;
    public TextView infoText;//图片下方的描述
    public TextView confirmButton;//确认按钮

    public CancelListener cancelListener;//关闭按钮监听
    public BackPressedListener backPressedListener;//返回按钮的监听
    /**
     * 激励视频的回调
     */
    public RewardCallback rewardCallback;
    /**
     * Kept apart from infoText so that onCreate can apply a title that was set before the views
     * existed; it defaults to the add-this-wallpaper string.
     */
    public String title;//标题
    /**
     * Compared with equals against "3d", "4k", "lighting" and "clock" (plus "camera" in onReward)
     * to pick event names, so it must be non-null; any other value logs only the generic events.
     */
    public String adType;// 广告类型
    /**
     * Set only by showForItem and cleared by showWithTitle, so the transparent and mirror click
     * events fire only for item dialogs.
     */
    public String itemType;// 解锁的条目类型
    /**
     * Set by rewardListener when loading fails and not cleared in this class; once true, a confirm
     * tap while no ad is ready asks RewardVideoManager to load again.
     */
    public boolean adLoadFailed = false;

    public RewardedAdDialog(@NonNull Activity activity, String adType) {
        super(activity);
        this.activity = activity;
        title = activity.getString(R.string.add_this_wallpaper_to_phone);
        this.adType = adType;
        setOnShowListener(new DialogShowListener(this));
    }

    /**
     * 设置广告的标题
     *
     * @param resId 文字资源
     */
    public void setInfoText(@StringRes int resId) {
        // Before onCreate this does nothing and leaves title unchanged too, so a fresh dialog
        // keeps its default title.
        if (infoText != null) {
            // Stored in title as well, so the text survives in the field that onCreate reads.
            title = infoText.getContext().getString(resId);
            infoText.setText(title);
        }
    }

    /**
     * 设置按钮的文字
     *
     * @param resId 文字资源
     */
    public void setButtonText(@StringRes int resId) {
        if (confirmButton != null) {
            confirmButton.setText(resId);
        }
    }

    /**
     * 请使用 {@link #showWithTitle(String)} 或 {@link #showForItem(String, String)}
     */
    @Override
    @Deprecated
    public void show() {
        // Shows the dialog without resetting the header, text or button, so whatever an earlier
        // showing left behind stays visible.
        super.show();
    }

    /**
     * 显示对话框
     *
     * @param title 标题
     */
    public void showWithTitle(String title) {
        if (this.activity != null) {
            FacebookTracker.getInstance().logContentView(this.activity.getString(R.string.fb_content_event_decription));
        }
        FirebaseTracker.getInstance().logEvent2("incentive_ads_page_normal_show");
        FirebaseTracker.getInstance().logEvent2("all_popup_show");
        // A camera item shown earlier leaves its type and header behind, which are reset here.
        itemType = null;
        if (headerImage != null) {
            headerImage.setBackgroundResource(R.drawable.bg_prompt_header);
        }
        this.title = title;
        if (infoText != null) {
            infoText.setText(title);
        }
        // The button is re-enabled because an earlier session may have left it disabled in the
        // loading state, which rewardListener would treat as waiting for an ad.
        setButtonText(R.string.get_it);
        if (confirmButton != null) {
            confirmButton.setEnabled(true);
        }
        super.show();
    }

    /**
     * 显示对话框
     *
     * @param title 标题
     */
    public void showForItem(String title, String currentCameraSkin) {
        // Showing first runs onCreate on the first showing, so the views exist before the
        // null-checked updates below; otherwise those updates would be skipped.
        super.show();
        itemType = currentCameraSkin;
        if (this.activity != null) {
            FacebookTracker.getInstance().logContentView(this.activity.getString(R.string.fb_content_event_decription));
        }
        FirebaseTracker.getInstance().logEvent2("incentive_ads_page_normal_show");
        FirebaseTracker.getInstance().logEvent2("all_popup_show");
        // currentCameraSkin must be non-null. "item_transparent" and "item_mirror" use fixed
        // unlock texts and headers and ignore title; any other value falls back to title and the
        // default header.
        if (currentCameraSkin.equals("item_transparent")) {
            if (headerImage != null) {
                headerImage.setBackgroundResource(R.drawable.ic_bg_camera_back);
            }
            setButtonText(R.string.get_it);
            setInfoText(R.string.item_camera_feed_txt_unlock);
            if (confirmButton != null) {
                confirmButton.setBackgroundResource(R.drawable.dialog_confirm_selector);
            }
        } else if (currentCameraSkin.equals("item_mirror")) {
            if (headerImage != null) {
                headerImage.setBackgroundResource(R.drawable.ic_bg_camera_fronts);
            }
            setButtonText(R.string.get_it);
            setInfoText(R.string.item_camera_feed_txt_unlock_mirror);
            if (confirmButton != null) {
                confirmButton.setBackgroundResource(R.drawable.dialog_confirm_selector);
            }
        } else {
            this.title = title;
            if (infoText != null) {
                infoText.setText(title);
            }
            setButtonText(R.string.get_it);
            if (headerImage != null) {
                headerImage.setBackgroundResource(R.drawable.bg_prompt_header);
            }
            if (confirmButton != null) {
                confirmButton.setBackgroundResource(R.drawable.dialog_confirm_selector);
            }
        }
        // Re-enabled for the same reason as in showWithTitle: a disabled button means "waiting for
        // an ad" to rewardListener.
        if (confirmButton != null) {
            confirmButton.setEnabled(true);
        }
    }

    /**
     * 支持返回键关闭对话框
     */
    @Override
    public void onBackPressed() {
        // The base Dialog implementation cancels the dialog when it is cancelable; the listener
        // and the logging run after that.
        super.onBackPressed();

        if (backPressedListener != null) {
            backPressedListener.onBackPressed();
        }

        // Clears the manager's listener field, the same step the close button and the ad-closed
        // callback take.
        RewardVideoManager.getInstance().listener = null;
        logCloseClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rewarded_ad);
        headerImage = findViewById(R.id.iv_image);
        infoText = findViewById(R.id.tv_info);
        confirmButton = findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
        // Pushes the stored title into the view, because text set before the first show could not
        // reach a view that did not exist yet.
        infoText.setText(title);

        View close = findViewById(R.id.iv_close);
        close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.iv_close) {
            // The dialog is dismissed before cancelListener runs, so the listener sees a closed
            // dialog.
            RewardedAdDialog.this.dismiss();

            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            logCloseClick();
            RewardVideoManager.getInstance().listener = null;
        } else if (id == R.id.tv_confirm) {
            FirebaseTracker.logEvent2("all_getit_click");
            if (adType.equals("3d")) {
                FirebaseTracker.logEvent2("three_d_getit_click");
            } else if (adType.equals("4k")) {
                FirebaseTracker.logEvent2("fourk_getit_click");
            } else if (adType.equals("lighting")) {
                FirebaseTracker.logEvent2("live_getit_click");
            } else if (adType.equals("clock")) {
                FirebaseTracker.logEvent2("clock_getit_click");
            }
            ATRewardVideoAd loadedAd = RewardVideoManager.getInstance().rewardAd;
            // When an ad is ready it is shown over activity and the dialog closes. When no ad is
            // ready, the button gets the loading text and is disabled, and the dialog waits for
            // rewardListener's load or fail callback.
            if (loadedAd != null && loadedAd.isAdReady()) {
                ATRewardVideoAd ad = RewardVideoManager.getInstance().rewardAd;
                if (ad != null && activity != null) {
                    ad.show(activity);
                    FirebaseTracker.getInstance().logEvent2("video_unlock_reward_ad_show");
                }
                logGetItShow();
                dismiss();
            } else {
                setButtonText(R.string.ads_is_loading);
                if (confirmButton != null) {
                    confirmButton.setEnabled(false);
                }
                // After a failed load the tap works as a reload through ensureLoaded; before any
                // failure it only logs, leaving the current load to finish.
                if (adLoadFailed) {
                    RewardVideoManager.getInstance().ensureLoaded();
                    FirebaseTracker.getInstance().logEvent2("incentive_ads_page_loading_fail_click");
                } else {
                    FirebaseTracker.logEvent2("incentive_ads_page_normal_click");
                }
            }
            // These item events are logged whether or not the ad was shown.
            if (itemType != null) {
                if (itemType.equals("item_transparent")) {
                    FirebaseTracker.getInstance().logEvent2("transparent_ads_page_click");
                    FacebookTracker.getInstance().logEvent("transparent_ads_page_click");
                } else if (itemType.equals("item_mirror")) {
                    FirebaseTracker.getInstance().logEvent2("mirror_ads_page_click");
                    FacebookTracker.getInstance().logEvent("mirror_ads_page_click");
                }
            }
        }
    }

    /**
     * Called when the ad is actually shown, either from a tap or from a delayed load; adType
     * values other than the four listed log nothing.
     */
    public void logGetItShow() {
        if (adType.equals("3d")) {
            FirebaseTracker.logEvent2("three_d_getit_show");
        } else if (adType.equals("4k")) {
            FirebaseTracker.logEvent2("fourk_getit_show");
        } else if (adType.equals("lighting")) {
            FirebaseTracker.logEvent2("live_getit_show");
        } else if (adType.equals("clock")) {
            FirebaseTracker.logEvent2("clock_getit_show");
        }
    }

    /**
     * Shared by the close button and the back key, so both log the same events.
     */
    public void logCloseClick() {
        FirebaseTracker.logEvent2("all_popup_close_click");
        if (adType.equals("3d")) {
            FirebaseTracker.logEvent2("three_d_popup_close_click");
        } else if (adType.equals("4k")) {
            FirebaseTracker.logEvent2("fourk_popup_close_click");
        } else if (adType.equals("lighting")) {
            FirebaseTracker.logEvent2("live_popup_close_click");
        } else if (adType.equals("clock")) {
            FirebaseTracker.logEvent2("clock_popup_close_click");
        }
    }

    /**
     * 返回键的监听
     */
    public interface BackPressedListener {

        void onBackPressed();
    }

    /**
     * 当点击关闭按钮时的监听
     */
    public interface CancelListener {
        /**
         * 在关闭按钮的回调
         */
        void onCancel();
    }

    /**
     * 显示激励视频时的回调
     */
    public interface RewardCallback {
        /**
         * 完成看完广告
         */
        void onRewardEarned();

        /**
         * 广告关闭
         */
        void onAdClosed();
    }

    /**
     * Shares the dialog's state: it reads confirmButton's enabled flag and writes adLoadFailed.
     * The empty callbacks ignore play start, play end, play failure and clicks.
     */
    public ATRewardVideoListener rewardListener = new ATRewardVideoListener() {
        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError errorInfo, ATAdInfo entity) {
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo entity) {
            // Exceptions from the caller's callback are swallowed, so the manager's listener is
            // still cleared below.
            if (rewardCallback != null && !activity.isFinishing()) {
                try {
                    rewardCallback.onAdClosed();
                } catch (Throwable ignored) {
                }
            }
            RewardVideoManager.getInstance().listener = null;
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
        }

        @Override
        public void onReward(ATAdInfo entity) {
            // The reward is reported only while the activity is not finishing; the analytics
            // events below are logged either way.
            if (rewardCallback != null && !activity.isFinishing()) {
                try {
                    rewardCallback.onRewardEarned();
                } catch (Throwable ignored) {
                }
            }
            if (activity != null) {
                FacebookTracker.getInstance().logAchievementUnlocked(activity.getString(R.string.fb_unlock_event_decription));
            }
            // "camera" gets a completion event here but has no get-it or close events.
            if (adType.equals("3d")) {
                FirebaseTracker.logEvent2("wallpaper3d_reward_ads_complete");
            } else if (adType.equals("4k")) {
                FirebaseTracker.logEvent2("wallpaper4k_reward_ads_complete");
            } else if (adType.equals("lighting")) {
                FirebaseTracker.logEvent2("wallpaperlive_reward_ads_complete");
            } else if (adType.equals("camera")) {
                FirebaseTracker.logEvent2("camera_rewards_ads_complete");
            } else if (adType.equals("clock")) {
                FirebaseTracker.logEvent2("clock_reward_earn");
            }
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            // The ad is shown automatically only when the user is waiting, meaning the dialog is
            // showing and the button is disabled or missing. Example: the user tapped confirm
            // before the ad loaded, so the button is disabled; when the load completes, the ad
            // shows and the dialog closes. If the user has not tapped yet, the button is still
            // enabled and nothing happens.
            if (RewardedAdDialog.this.isShowing()) {
                if (RewardedAdDialog.this.confirmButton != null ? !RewardedAdDialog.this.confirmButton.isEnabled() : true) {
                    if (activity != null && !activity.isFinishing()) {
                        ATRewardVideoAd loadedAd = RewardVideoManager.getInstance().rewardAd;
                        if (loadedAd != null && loadedAd.isAdReady()) {
                            ATRewardVideoAd ad = RewardVideoManager.getInstance().rewardAd;
                            if (ad != null && activity != null) {
                                ad.show(activity);
                                FirebaseTracker.getInstance().logEvent2("video_unlock_reward_ad_show");
                            }
                            FirebaseTracker.logEvent2("reward_ad_show");
                            logGetItShow();
                            // Any exception from dismiss is ignored once the ad has been shown.
                            try {
                                dismiss();
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onRewardedVideoAdFailed(AdError errorInfo) {
            // Recorded even while the dialog is hidden, so the next confirm tap that finds no
            // ready ad triggers a reload.
            adLoadFailed = true;
            // Only a waiting dialog switches to the error text and an enabled reload button.
            // Tapping that button then reaches the adLoadFailed branch of onClick, and setInfoText
            // also overwrites title.
            if (RewardedAdDialog.this.isShowing() && (RewardedAdDialog.this.confirmButton != null ? !RewardedAdDialog.this.confirmButton.isEnabled() : true)) {
                setInfoText(R.string.ads_load_failed_please_check_net_setting);
                setButtonText(R.string.reload);
                if (RewardedAdDialog.this.confirmButton != null) {
                    RewardedAdDialog.this.confirmButton.setEnabled(true);
                }
            }
        }
    };
}

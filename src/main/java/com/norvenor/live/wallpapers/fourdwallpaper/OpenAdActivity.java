/*
 * Shows an app-open splash ad through the AnyThink ATSplashAd API, sized to the current
 * orientation, and then closes. If the ad is already cached, it is shown after a 10 ms post to the
 * main looper. Otherwise a load starts and the activity finishes at once, so the load callbacks
 * arrive after the screen has finished. On a cold start, flagged by the from_start_activity extra,
 * the loaded, no-ad and timeout callbacks each bind the interstitial and reward managers to this
 * activity and schedule periodic retry timers, and dismissing the ad opens FourDActivity.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.constants.InterstitialManager;
import com.norvenor.live.wallpapers.constants.InterstitialRetryTask;
import com.norvenor.live.wallpapers.constants.RewardRetryTask;
import com.norvenor.live.wallpapers.constants.RewardVideoManager;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class OpenAdActivity extends AppCompatActivity implements ATSplashAdListener {

    /**
     * This is read from the application's resources when the class is initialized, so
     * MyApp.instance must already be set by then.
     */
    public static final String defaultConfig = MyApp.instance.getString(R.string.defaultConfig);
    public ATSplashAd splashAd;

    public FrameLayout splashAdContainer;
    public String placementId = "";

    /**
     * This is true when launched with from_start_activity; it picks which show event is logged,
     * whether retry timers start and whether FourDActivity opens after dismissal.
     */
    public boolean fromStartActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad_show);
        splashAdContainer = findViewById(R.id.splash_ad_container);
        Intent intent = getIntent();
        fromStartActivity = intent.getBooleanExtra("from_start_activity",false);

        // 根据rootLayout容器大小计算广告宽高
        ViewGroup.LayoutParams layoutParams = splashAdContainer.getLayoutParams();
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            // Landscape uses 90% of the screen width and full height. Portrait and undefined
            // orientations use full width and 85% of the height, e.g. 1080x2400 gives 1080x2040.
            // The orientation is also locked to the matching sensor variant.
            layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            layoutParams.height = getResources().getDisplayMetrics().heightPixels;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.85);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.85);
        }

        placementId = getString(R.string.topon_openid);
        // The placement id comes from topon_openid; the fourth argument is 5000, and the last is
        // the same defaultConfig string the static field holds.
        splashAd = new ATSplashAd(this, placementId, this, 5000, getString(R.string.defaultConfig));

        // 广告类型 key-value 设置
        Map<String, Object> localExtras = new HashMap<>();
        // 注意：这里的宽高使用 splashAdContainer 的宽高
        localExtras.put("key_width",  layoutParams.width);
        // The same container size computed above is passed to the SDK, so the ad request matches
        // the area it is shown in.
        localExtras.put("key_height", layoutParams.height);
        localExtras.put("ad_click_confirm_status", true);
        splashAd.setLocalExtra(localExtras);
        // The scenario entry is recorded with an empty scenario id before readiness is checked.
        ATSplashAd.entryAdScenario(placementId, "");

        FirebaseTracker.getInstance().logEvent2("is_open_ad_ready");

        // 判断 Splash 广告是否准备好
        if (splashAd.isAdReady()) {
            // Splash 广告素材准备好，可以展示广告
            // 那么需要选择合适时机调用展示接口，这里是立即展示
            Log.i("ad-request", "SplashAd is ready to show.");
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    FirebaseTracker.logEvent2("all_open_ad_show");
                    // Only the launch flag decides whether the cold or the hot show event is
                    // logged alongside the general one.
                    if (fromStartActivity) {
                        FirebaseTracker.logEvent2("cold_open_ad_show");
                    } else {
                        FirebaseTracker.logEvent2("hot_open_ad_show");
                    }
                    splashAd.show(OpenAdActivity.this, splashAdContainer);
                }
            }, 10);


        } else {
            Log.i("ad-request", "SplashAd isn't ready to show, start to request.");
            // Splash 广告素材缺失，需要调用 Load 接口请求广告素材
            splashAd.loadAd();
            FirebaseTracker.getInstance().logEvent2("openad_load");
            // Finishing right after loadAd means this instance never shows the newly loaded ad;
            // only a later launch that finds isAdReady true can show it.
            finish();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 释放资源
        if (splashAd != null) {
            // All three listeners are cleared so the ad object no longer refers back to this
            // activity.
            splashAd.setAdListener(null);
            splashAd.setAdDownloadListener(null);
            splashAd.setAdSourceStatusListener(null);
        }
    }

    // 广告被点击
    @Override
    public void onAdClick(ATAdInfo entity) {

    }

    // 广告展示
    @Override
    public void onAdShow(ATAdInfo entity) {
        FirebaseTracker.logEvent2("open_ad_show");
    }

    // 广告点击跳过或者广告展示结束
    @Override
    public void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo splashAdExtraInfo) {
        // On a cold start, the app moves on to FourDActivity. Either way this screen finishes,
        // which otherwise returns to the screen beneath.
        if (fromStartActivity) {
            Intent intent = new Intent(this, FourDActivity.class);
            startActivity(intent);
        }
        finish();
    }

    // 广告加载成功
    @Override
    public void onAdLoaded(boolean isTimeout) {
        Log.d("ad-request", "splash onAdLoaded: success! :" + placementId);
        FirebaseTracker.getInstance().logEvent2("open_ad_ready");
        // The bare getInstance() call runs regardless of the flag; loading and timers happen only
        // on a cold start.
        InterstitialManager.getInstance();
        if (fromStartActivity) {
            InterstitialManager.currentActivity = this;
            InterstitialManager interstitialManager = InterstitialManager.getInstance();
            interstitialManager.ensureLoaded();
            // Each call adds a new Timer whose task first runs after 300000 ms (5 minutes) and
            // then every 1800000 ms (30 minutes), so each cold-start launch adds its own pair of
            // timers.
            new Timer().scheduleAtFixedRate(new InterstitialRetryTask(interstitialManager), 300000L, 1800000L);
        }
        RewardVideoManager.getInstance();
        if (fromStartActivity) {
            RewardVideoManager.currentActivity = this;
            RewardVideoManager rewardVideoManager = RewardVideoManager.getInstance();
            rewardVideoManager.loadAd();
            new Timer().scheduleAtFixedRate(new RewardRetryTask(rewardVideoManager), 300000L, 1800000L);
        }
    }

    // 广告加载失败
    @Override
    public void onNoAdError(AdError adError) {
        // This is the same setup as onAdLoaded minus the open_ad_ready event, so a failed splash
        // load still starts interstitial and reward loading on a cold start.
        Log.d("ad-request", "splash onNoAdError! :" + placementId);
        InterstitialManager.getInstance();
        if (fromStartActivity) {
            InterstitialManager.currentActivity = this;
            InterstitialManager interstitialManager = InterstitialManager.getInstance();
            interstitialManager.ensureLoaded();
            new Timer().scheduleAtFixedRate(new InterstitialRetryTask(interstitialManager), 300000L, 1800000L);
        }
        RewardVideoManager.getInstance();
        if (fromStartActivity) {
            RewardVideoManager.currentActivity = this;
            RewardVideoManager rewardVideoManager = RewardVideoManager.getInstance();
            rewardVideoManager.loadAd();
            new Timer().scheduleAtFixedRate(new RewardRetryTask(rewardVideoManager), 300000L, 1800000L);
        }
    }

    @Override
    public void onAdLoadTimeout() {
        // A timeout takes the same path as a failed load, so the managers and retry timers are
        // still set up on a cold start.
        Log.d("ad-request", "splash onAdLoadTimeout! :" + placementId);
        InterstitialManager.getInstance();
        if (fromStartActivity) {
            InterstitialManager.currentActivity = this;
            InterstitialManager interstitialManager = InterstitialManager.getInstance();
            interstitialManager.ensureLoaded();
            new Timer().scheduleAtFixedRate(new InterstitialRetryTask(interstitialManager), 300000L, 1800000L);
        }
        RewardVideoManager.getInstance();
        if (fromStartActivity) {
            RewardVideoManager.currentActivity = this;
            RewardVideoManager rewardVideoManager = RewardVideoManager.getInstance();
            rewardVideoManager.loadAd();
            new Timer().scheduleAtFixedRate(new RewardRetryTask(rewardVideoManager), 300000L, 1800000L);
        }
    }

}

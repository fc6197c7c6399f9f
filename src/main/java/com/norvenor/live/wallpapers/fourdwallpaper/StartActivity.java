/*
 * Runs at app launch. Unless test mode sends the user straight on, it logs the app open and starts
 * loading a splash ad when ads are on. It then queues openMain on the decor view. The ad callbacks
 * only log, except onAdLoaded, which opens OpenAdActivity if the screen is in the foreground and
 * the ad is ready. onResume and onPause keep the flag that check depends on.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

/**
 * Launch screen: it requests the splash ad and moves on to FourDActivity after a fixed delay,
 * unless it is left first.
 */
public class StartActivity extends BaseActivity implements ATSplashAdListener {
    public static final int initialCode = 0;

    /**
     * True only between onResume and onPause; onAdLoaded checks it so an ad that loads while the
     * screen is in the background does not open OpenAdActivity.
     */
    public boolean isResumed = false;

    public ATSplashAd splashAd;
    public String openAdId = "";
    /** moves on to FourDActivity; dropped when this screen is left first */
    public Runnable openMain;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Test mode returns before the layout, the ad and the delayed task are set up.
        if (MyApp.testModeEnabled) {
            startActivity(new Intent(this, FourDActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_start);

        SPManager.isHotEnter = false;

        FirebaseTracker.logEvent2("app_open");

        if (GrayStatus.ad_on) {
            openAdId = getString(R.string.topon_openid);
            // 5000 is the SDK's timeout argument in milliseconds, a second shorter than the 6000
            // ms delay before openMain runs.
            splashAd = new ATSplashAd(this, openAdId, this, 5000, OpenAdActivity.defaultConfig);
            ATSplashAd.entryAdScenario(openAdId, "");
            splashAd.loadAd();
            FirebaseTracker.getInstance().logEvent2("openad_load");
            FirebaseTracker.getInstance().logEvent2("is_open_ad_ready");
        }

        // Falls back to the text "null" when the lookup throws, returns null or returns an empty
        // string; the ID is only written to the log.
        String androidId = "null";
        try {
            androidId = Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        if (androidId == null || "".equals(androidId)) androidId = "null";
        Log.d("getAndroidId", "AndroidId: " + androidId);

        // Kept in a field so onDestroy can remove this exact Runnable from the decor view's queue.
        openMain = () -> {
            startActivity(new Intent(StartActivity.this, FourDActivity.class));
            finish();
        };
        // Runs after 6000 ms whether or not the splash ad has loaded or been shown.
        getWindow().getDecorView().postDelayed(openMain, 6000);
    }

    @Override
    public final void onAdLoaded(boolean isTimeout) {
        Log.d("ad-request", "splash onAdLoaded: success! :" + openAdId);
        // If the ad loads while the screen is paused, nothing is opened here, and the delayed
        // openMain still runs later.
        if (isResumed && splashAd.isAdReady()) {
            FirebaseTracker.getInstance().logEvent2("open_ad_ready");
            Intent intent = new Intent(this, OpenAdActivity.class);
            intent.putExtra("from_start_activity", true);
            startActivity(intent);
        }
    }

    @Override
    public final void onAdLoadTimeout() {
        Log.d("ad-request", "splash onAdLoadTimeout " + openAdId);
    }

    @Override
    public final void onNoAdError(AdError adError) {
        Log.d("ad-request", "splash onNoAdError " + openAdId + " error code :" + adError.getCode() + " " + adError.getDesc());
    }

    @Override
    public final void onAdShow(ATAdInfo atAdInfo) {
        FirebaseTracker.logEvent2("open_ad_show");
    }

    @Override
    public final void onAdClick(ATAdInfo atAdInfo) {

    }

    @Override
    public final void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {

    }

    @Override
    public final void onDestroy() {
        // splashAd stays null when ads are off or test mode returned early, so the listeners are
        // detached only when an ad was created.
        if (splashAd != null) {
            splashAd.setAdListener(null);
            splashAd.setAdDownloadListener(null);
            splashAd.setAdSourceStatusListener(null);
        }
        // Cancels openMain if it has not run yet, so leaving this screen early does not start
        // FourDActivity afterwards.
        getWindow().getDecorView().removeCallbacks(openMain);
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        isResumed = true;
        FirebaseTracker.logEvent2("splash_page_resume");
    }

}

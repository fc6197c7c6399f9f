/*
 * Ties ad behaviour to app and activity lifecycles. Activity callbacks keep a reference to the
 * activity last started or resumed, and forward pause and resume to Adjust. Process-level events
 * arrive through the lifecycle adapter: when the whole process pauses, a splash ad is requested.
 * When the process starts again, the interstitial and reward ads are topped up and the ad screen
 * is opened over the tracked activity. Both process handlers do nothing unless GrayStatus.ad_on is
 * set.
 */
package com.norvenor.live.wallpapers.constants;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.adjust.sdk.Adjust;
import com.anythink.splashad.api.ATSplashAd;
import ad.mobo.base.AdUtils;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.fourdwallpaper.OpenAdActivity;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.SPManager;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    public Activity currentActivity;
    public final MyApp app;

    /**
     * Both kinds of events are registered in the constructor, so a second instance would register
     * again and each event would be handled twice.
     */
    public AppOpenManager(MyApp app) {
        this.app = app;
        app.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {
        // The reference is cleared whichever activity is destroyed, even if it is not the tracked
        // one, so onStart may find it null and skip the ad screen.
        currentActivity = null;
    }

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {
        Adjust.onPause();
    }

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {
        this.currentActivity = activity;
        Adjust.onResume();
    }

    @Override
    public final void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    /**
     * Preloads the splash ad when the app goes to the background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        Log.d("AppOpenManager", "LifecycleEven onPause");

        if (GrayStatus.ad_on) {
            String placementId = app.getString(R.string.topon_openid);
            ATSplashAd splashAd = new ATSplashAd(app, placementId, new AdUtils(), 5000, OpenAdActivity.defaultConfig);
            ATSplashAd.entryAdScenario(placementId, "");
            splashAd.loadAd();
        }
    }

    /**
     * When the app returns to the foreground, opens the ad screen unless the start or ad screen is already shown.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.d("AppOpenManager", "LifecycleEven onStart");

        if (!GrayStatus.ad_on) {
            return;
        }
        // These top-ups run before the activity check, so they happen even when no activity is
        // tracked. Each manager skips the load if an ad is ready or already loading.
        if (SPManager.isHotEnter) {
            InterstitialManager.getInstance().ensureLoaded();
            RewardVideoManager.getInstance().ensureLoaded();
        }

        if (currentActivity == null) return;
        String simpleName = currentActivity.getClass().getSimpleName();
        // Activities are matched by simple class name. Returning to, say, a settings screen
        // launches OpenAdActivity, while nothing is launched when StartActivity or OpenAdActivity
        // itself is current.
        if (!simpleName.equals("StartActivity")) {
            if (!(currentActivity == null ? null : currentActivity.getClass().getSimpleName()).equals("OpenAdActivity") && currentActivity != null) {
                Intent intent = new Intent(currentActivity, OpenAdActivity.class);
                currentActivity.startActivity(intent);
            }
        }
    }


    /**
     * The created, save-state and stopped callbacks are required by the interface but do nothing.
     * Tracking relies only on the started, resumed and destroyed callbacks.
     */
    @Override
    public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public final void onActivityStopped(@NonNull Activity activity) {
    }


}

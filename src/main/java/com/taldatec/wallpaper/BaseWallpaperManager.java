/*
 * Base for wallpaper helpers that keeps a context and watches its lifecycle, but only when that
 * context is a ComponentActivity; the pause, resume and destroy hooks do nothing here. The static
 * changeLiveWallpaper builds a live-wallpaper change intent that names the given service. It
 * points the intent at one fixed component when several activities can handle it, and shows a
 * toast if anything fails.
 */
package com.taldatec.wallpaper;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.List;

public abstract class BaseWallpaperManager implements LifecycleObserver {

    public Context context;

    public BaseWallpaperManager(@NonNull Context context) {
        this.context = context;
        // Other contexts, such as an application context, are never observed, so the hooks never
        // fire for them.
        if (context instanceof ComponentActivity) {
            ((ComponentActivity) context).getLifecycle().addObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {

    }

    public static void changeLiveWallpaper(Context context, @NonNull Class<?> service) {
        try {
            Intent liveWallpaperIntent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);//android.service.wallpaper.CHANGE_LIVE_WALLPAPER
            List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(liveWallpaperIntent, PackageManager.GET_META_DATA);
            // With more than one handler, the intent is sent to one named component; if that
            // component is absent, startActivity throws and the toast below is shown.
            if (activities.size() > 1) {
                liveWallpaperIntent.setClassName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperChange");
            }

            liveWallpaperIntent
                    .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, service))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(liveWallpaperIntent);
        } catch (Throwable e) {
            Toast.makeText(context, "Your device doesn't support this feature!", Toast.LENGTH_SHORT).show();
        }
    }

}

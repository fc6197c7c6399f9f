/*
 * When the timer message fires and AutoVideoService is still the active live wallpaper, stores the
 * next auto-change video as the applied path, restarts the engine's player on it and re-arms the
 * timer.
 */
package com.taldatec.wallpaper.video;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taldatec.wallpaper.BaseWallpaperManager;
import com.taldatec.wallpaper.common.AppPreferences;
import com.taldatec.wallpaper.common.AutoWallpaperManager;

import java.io.File;

public final class AutoVideoHandler extends Handler {

    public final AutoVideoService.AutoVideoEngine owner;

    public AutoVideoHandler(AutoVideoService.AutoVideoEngine owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        // Only the timer message posted by scheduleAutoChange passes this check; any other message
        // is ignored and does not re-arm the timer.
        if (message.what == 1002 && "AutoVideoService".equals(message.obj)) {
            AutoVideoService.AutoVideoEngine engine = this.owner;
            AutoWallpaperManager manager = AutoWallpaperManager.get();
            Context applicationContext = engine.getService().getApplicationContext();
            // Only switch the video while this service is the active live wallpaper.
            WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(applicationContext).getWallpaperInfo();
            if (wallpaperInfo != null && wallpaperInfo.getServiceName().contains("AutoVideoService")) {
                String autoPath = manager.getAutoPath(applicationContext, false);
                if (!TextUtils.isEmpty(autoPath) && new File(autoPath).exists()) {
                    ad.mobo.base.StringUtil.logDebug("static video path =", autoPath, "auto_change_wallpaper");
                    BaseWallpaperManager baseManager = engine.videoManager;
                    if (!TextUtils.isEmpty(autoPath)) {
                        // prepareMediaPlayer reads this key for a non-preview engine, so it must
                        // be written before the player is prepared again.
                        AppPreferences.getInstance(baseManager.context).putString("wallpaper_media_path_applied", autoPath);
                    }
                    WallpaperVideoManager videoManager = engine.videoManager;
                    MediaPlayer player = videoManager.mediaPlayer;
                    if (player != null) {
                        // reset returns the player to the idle state, the only state in which
                        // setDataSource may be called.
                        player.reset();
                        videoManager.prepareMediaPlayer();
                    }
                }
            }
            // Re-arms even when no switch happened. The fired message is already gone, so
            // hasMessages no longer blocks the new post, and scheduleAutoChange ends the chain
            // once auto change is off.
            this.owner.scheduleAutoChange();
        }
    }
}

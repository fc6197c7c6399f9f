/*
 * Plays one looping video taken from preferences onto a wallpaper surface, using a MediaPlayer
 * that its owner creates and assigns. prepareMediaPlayer sets sound, source and surface and starts
 * an asynchronous prepare; onPrepared then starts playback unless pausePlayback has set paused in
 * the meantime. The manager listens to preferences from construction until releasePlayer and
 * prepares again when the volume or wallpaper keys change.
 */
package com.taldatec.wallpaper.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.taldatec.wallpaper.BaseWallpaperManager;
import com.taldatec.wallpaper.common.AppPreferences;

import java.io.IOException;

public class WallpaperVideoManager extends BaseWallpaperManager implements SharedPreferences.OnSharedPreferenceChangeListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {
    public MediaPlayer mediaPlayer;
    public Surface surface;
    /**
     * Set by pausePlayback and cleared by resumePlayback; onPrepared reads it so that a prepare
     * finishing while hidden does not start playback.
     */
    public boolean paused = false;
    /**
     * Set only by onPrepared; until then, resume and pause leave the player untouched.
     */
    public boolean prepared = false;
    public boolean isPreview;

    public WallpaperVideoManager(@NonNull Context context, boolean isPreview) {
        super(context);
        this.isPreview = isPreview;
        AppPreferences.getInstance(context).prefs.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * mediaPlayer must be assigned and idle, so callers reset an existing player first; only an
     * IOException from setDataSource is caught here.
     */
    public final void prepareMediaPlayer() {
        try {
            Context context = this.context;
            if (mediaPlayer != null) {
                // With sound off, the player is muted and routed to the alarm stream; with sound
                // on, it plays at full volume on the music stream.
                if (AppPreferences.getInstance(context).prefs.getBoolean("wallpaper_video_volume_enable", false)) {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setVolume(1.0f, 1.0f);
                } else {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                    mediaPlayer.setVolume(0.0f, 0.0f);
                }
            }
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(this);
            // A preview engine plays the path chosen for preview, and an applied wallpaper plays
            // the applied path.
            mediaPlayer.setDataSource(
                    isPreview
                            ? AppPreferences.getInstance(this.context).getString("wallpaper_media_path_preview")
                            : AppPreferences.getInstance(this.context).getString("wallpaper_media_path_applied")
            );
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void resumePlayback() {
        paused = false;
        if (prepared && mediaPlayer != null) {
            try {
                // When a surface is known, playback restarts through reset and a new prepare, and
                // onPrepared starts it because paused is already false.
                if (surface != null) {
                    mediaPlayer.setSurface(surface);
                    mediaPlayer.reset();
                    prepareMediaPlayer();
                } else {
                    mediaPlayer.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void pausePlayback() {
        // Set before the check so that a prepare still pending will not start playback when it
        // completes.
        paused = true;
        try {
            if (prepared && mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                if (surface != null) {
                    // The surface is detached only after pausing; resumePlayback attaches it
                    // again.
                    mediaPlayer.setSurface(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放媒体播放器
     */
    public final void releasePlayer() {
        // Unregistered first so that a later preference change cannot reach a released player.
        AppPreferences.getInstance(context).prefs.unregisterOnSharedPreferenceChangeListener(this);
        try {
            if (mediaPlayer == null) return;
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.setSurface(null);
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        releasePlayer();
    }

    @Override
    public final void onPause() {
        pausePlayback();
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
        if (!paused && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    @Override
    public final void onResume() {
        resumePlayback();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Both keys fall through to default, which does nothing more; the player is prepared again
        // to pick up the new volume or video.
        switch (key) {
            case "wallpaper_video_volume_enable":
            case "wallpaper":
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    prepareMediaPlayer();
                }
            default:
                break;
        }
    }

    // surface holder callback

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setDisplay(holder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
    }
}

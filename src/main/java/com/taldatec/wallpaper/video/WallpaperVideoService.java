/*
 * Runs a looping video live wallpaper without auto change. Each engine creates a
 * WallpaperVideoManager and its player in onCreate and passes the surface on in onSurfaceChanged.
 * It pauses or resumes the player as visibility changes, until onDestroy releases it.
 */
package com.taldatec.wallpaper.video;

import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

public class WallpaperVideoService extends WallpaperService {

    @Override
    public final Engine onCreateEngine() {
        return new VideoEngine();
    }

    public final class VideoEngine extends Engine {
        public WallpaperVideoManager videoManager;

        @Override
        public final void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            videoManager = new WallpaperVideoManager(getApplicationContext(), isPreview());
            // The player is assigned before prepareMediaPlayer, which uses it directly.
            videoManager.mediaPlayer = new MediaPlayer();
            videoManager.prepareMediaPlayer();
        }

        @Override
        public final void onDestroy() {
            videoManager.releasePlayer();
            super.onDestroy();
        }

        @Override
        public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            WallpaperVideoManager manager = videoManager;
            Surface surface = holder.getSurface();
            MediaPlayer player = manager.mediaPlayer;
            if (player != null) {
                try {
                    // Stored so that later prepares attach this surface too.
                    manager.surface = surface;
                    player.setSurface(surface);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public final void onVisibilityChanged(boolean isVisible) {
            if (isVisible) {
                // Resuming a prepared player that has a surface restarts the video from a fresh
                // prepare.
                videoManager.resumePlayback();
            } else {
                videoManager.pausePlayback();
            }
        }

    }
}

/*
 * Runs a looping video live wallpaper that can switch videos on a timer. Each engine creates a
 * WallpaperVideoManager in onCreate, hands it the surface in onSurfaceChanged and pauses or
 * resumes it on visibility. When it becomes visible with auto change enabled, it arms a delayed
 * handler message, which onDestroy cancels before releasing the player.
 */
package com.taldatec.wallpaper.video;

import android.media.MediaPlayer;
import android.os.Message;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.taldatec.wallpaper.common.AutoWallpaperManager;

public class AutoVideoService extends WallpaperService {

    @Override
    public final Engine onCreateEngine() {
        return new AutoVideoEngine();
    }

    public final class AutoVideoEngine extends Engine {
        public WallpaperVideoManager videoManager;
        public AutoVideoHandler handler;

        /**
         * Gives the handler access to the enclosing service.
         */
        AutoVideoService getService() {
            return AutoVideoService.this;
        }

        /**
         * Schedules the next automatic wallpaper change when auto change is enabled.
         */
        public final void scheduleAutoChange() {
            // Returning here when auto change is off also stops the chain that AutoVideoHandler
            // restarts after each switch.
            if (!AutoWallpaperManager.get().isOpen(getApplicationContext())) {
                return;
            }
            if (handler == null) {
                // Created lazily on the thread that first calls this; that thread's looper then
                // delivers the timer message.
                handler = new AutoVideoHandler(this);
            }
            // Keeps a single pending timer however often the wallpaper becomes visible. Handler
            // matches obj by reference, and every use of this literal is the same interned string.
            if (!handler.hasMessages(1002, "AutoVideoService")) {
                Log.d("auto_change_wallpaper", "start auto video");
                // getInternal is taken as minutes: 30 gives 30 * 60 * 1000 = 1800000 ms.
                handler.sendMessageDelayed(
                        Message.obtain(
                                handler,
                                1002,
                                "AutoVideoService"
                        ),
                        AutoWallpaperManager.get().getInternal(getApplicationContext()) * 60 * 1000);
            }
        }

        @Override
        public final void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            videoManager = new WallpaperVideoManager(getApplicationContext(), isPreview());
            // The player must exist before prepareMediaPlayer, which configures it and starts an
            // asynchronous prepare.
            videoManager.mediaPlayer = new MediaPlayer();
            videoManager.prepareMediaPlayer();
        }

        @Override
        public final void onDestroy() {
            if (handler != null) {
                Log.d("auto_change_wallpaper", "destory auto video message");
                // Drops the pending switch so that it cannot fire after the player below is
                // released.
                handler.removeMessages(1002, "AutoVideoService");
                handler = null;
            }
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
                    // Kept on the manager so that later prepares in prepareMediaPlayer and
                    // resumePlayback attach the same surface.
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
                videoManager.resumePlayback();
                // update auto video
                scheduleAutoChange();
            } else {
                videoManager.pausePlayback();
            }
        }

    }
}

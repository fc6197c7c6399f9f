/*
 * Runs the clock live wallpaper: each engine builds a ClockWallpaperController on its surface
 * holder and applies the item the controller stored as JSON. Visibility changes re-read that JSON
 * and start or stop the redraw, and onDestroy stops it for good.
 */
package com.taldatec.clockwallpaper.clock;

import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.google.gson.Gson;
import com.taldatec.wallpaper.common.AppPreferences;

/** The clock live wallpaper: draws the item stored by ClockWallpaperController. */
public class ClockWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new ClockEngine();
    }

    public final class ClockEngine extends Engine {
        public ClockWallpaperController controller;
        /**
         * The JSON last applied; comparing strings avoids rebuilding the same item on each
         * visibility change.
         */
        private String applied;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            controller = new ClockWallpaperController(ClockWallpaperService.this);
            controller.surfaceHolder = surfaceHolder;
            // The holder must be set first, since applying the first item builds the renderer on
            // it.
            applyStoredItem();
        }

        /** Applies the stored item when it differs from the one drawn. */
        private void applyStoredItem() {
            String json = AppPreferences.getInstance(ClockWallpaperService.this).getString(ClockWallpaperController.KEY_APPLIED);
            // With no stored item nothing is drawn, and the engine looks again at the next
            // visibility change.
            if (!TextUtils.isEmpty(json) && !json.equals(applied)) {
                applied = json;
                controller.applyItem(new Gson().fromJson(json, ClockWallpaperItem.class));
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // Only stored here; the next applyItem reads them, while a running renderer gets the
            // new size through its own surface callback.
            controller.width = width;
            controller.height = height;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                // Choosing the clock wallpaper again keeps this engine: take up a newly applied item.
                applyStoredItem();
                controller.onResume();
            } else {
                controller.onPause();
            }
        }

        @Override
        public void onDestroy() {
            // Stops the redraw chain before the engine goes away, so no queued run draws on a
            // released surface.
            controller.release();
            super.onDestroy();
        }
    }
}

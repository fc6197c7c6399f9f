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

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            controller = new ClockWallpaperController(ClockWallpaperService.this);
            controller.surfaceHolder = surfaceHolder;
            String json = AppPreferences.getInstance(ClockWallpaperService.this).getString(ClockWallpaperController.KEY_APPLIED);
            if (!TextUtils.isEmpty(json)) {
                controller.applyItem(new Gson().fromJson(json, ClockWallpaperItem.class));
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                controller.onResume();
            } else {
                controller.onPause();
            }
        }

        @Override
        public void onDestroy() {
            controller.release();
            super.onDestroy();
        }
    }
}

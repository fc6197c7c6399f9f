/*
 * Owns one ClockRenderer for a surface and feeds it clock items: the first applyItem builds the
 * renderer, and later ones hand the item to the same view. surfaceHolder must be set before the
 * first applyItem, and width and height too when the size is known. Lifecycle callbacks start and
 * stop the renderer without dropping it.
 */
package com.taldatec.clockwallpaper.clock;

import android.content.Context;
import android.view.SurfaceHolder;

import com.google.gson.Gson;
import com.taldatec.wallpaper.BaseWallpaperManager;
import com.taldatec.wallpaper.common.AppPreferences;

/** Shows a clock item on a surface and sets it as the clock live wallpaper. */
public class ClockWallpaperController extends BaseWallpaperManager {
    /** The stored item (Gson) the clock wallpaper draws. */
    public static final String KEY_APPLIED = "wallpaper_clock_item_applied";

    public SurfaceHolder surfaceHolder;
    public int width;
    public int height;
    public ClockRenderer renderer;

    public ClockWallpaperController(Context context) {
        super(context);
    }

    /** Draws the item on surfaceHolder from now on, redrawing every second. */
    public void applyItem(ClockWallpaperItem item) {
        if (renderer == null) {
            // ClockRenderer registers itself on surfaceHolder here, so a null holder fails.
            renderer = new ClockRenderer(new ClockWallpaperView(context, item), surfaceHolder);
        } else {
            renderer.view.applyItem(context, item);
        }
        // setSize ignores a zero width or height; the renderer's own surface callback supplies the
        // size later.
        renderer.setSize(width, height);
        renderer.start();
    }

    public void release() {
        if (renderer != null) {
            renderer.stop();
        }
    }

    /** Stores the item, paths included, and opens the live-wallpaper chooser on the clock wallpaper. */
    public void saveAndLaunchPicker(ClockWallpaperItem item) {
        // ClockWallpaperService reads this same key back on create and each time it becomes
        // visible.
        AppPreferences.getInstance(context).putString(KEY_APPLIED, new Gson().toJson(item));
        changeLiveWallpaper(context, ClockWallpaperService.class);
    }

    @Override
    public void onResume() {
        if (renderer != null) {
            renderer.start();
        }
    }

    @Override
    public void onPause() {
        release();
    }

    @Override
    public void onDestroy() {
        release();
    }
}

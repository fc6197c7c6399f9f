/*
 * Builds placement records whose ids are looked up once, when the class is first initialized,
 * through the application instance. MyApp.instance must therefore be set before any slot is read.
 */
package com.norvenor.live.wallpapers.constants;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import com.norvenor.live.wallpapers.MyApp;

/**
 * Topon ad placement ids, read from string resources.
 */
public final class AdSlots {

    public static final class AdSlot {
        public String id;

        public AdSlot(int resId) {
            // The id is resolved here and stored, so each slot keeps the string as it was at class
            // initialization.
            id = MyApp.instance.getResources().getString(resId);
        }
    }

    /**
     * This slot is initialized before the static block below, following textual order.
     */
    public static final AdSlot nativeSetting = new AdSlot(R.string.native_setting);

    public static final AdSlot native4k;

    // interstitial ads
    public static final AdSlot insertBack3dPreview;

    // reward video
    public static final AdSlot reward3d;

    static {
        // these ids are resolved but not kept
        MyApp.instance.getResources().getString(R.string.native_3d);
        native4k = new AdSlot(R.string.native_4k);
        MyApp.instance.getResources().getString(R.string.native_live);
        MyApp.instance.getResources().getString(R.string.native_clock);
        insertBack3dPreview = new AdSlot(R.string.ins_3d_back_preview);
        reward3d = new AdSlot(R.string.reward_3d);
    }


}

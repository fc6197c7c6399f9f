/*
 * Pairs a label string resource with a numeric type id for each native ad slot.
 */
package com.norvenor.live.wallpapers.constants;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

public final class NativeAdSlots {

    public static final class NativeAdSlot {
        public int labelRes;
        public int typeId;
        /**
         * This is true only for slots built with the two-argument constructor. nativeClock, built
         * with the default constructor, stays false and keeps typeId at 0.
         */
        public boolean configured;

        public NativeAdSlot() {
            this.labelRes = R.string.Admob_native_clock;
            this.configured = false;
        }

        public NativeAdSlot(int labelRes, int typeId) {
            this.labelRes = labelRes;
            this.typeId = typeId;
            this.configured = true;
        }
    }

    /**
     * Type ids are fixed per slot and differ across the three configured slots.
     */
    public static final NativeAdSlot native3d = new NativeAdSlot(R.string.Admob_native_3d, 1002);
    public static final NativeAdSlot native4k = new NativeAdSlot(R.string.Admob_native_4k, 1003);
    public static final NativeAdSlot nativeLive = new NativeAdSlot(R.string.Admob_native_live, 1004);
    public static final NativeAdSlot nativeClock = new NativeAdSlot();
}

/*
 * Holds the state an analog clock is drawn from: part bitmaps, two layout values, a Calendar and a
 * white anti-aliased Paint, all public fields for other code to fill and read; only scaleBitmap
 * has logic.
 */
package com.taldatec.clockwallpaper.clock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Calendar;

/** The parts an analog clock is drawn from: background, dial and three hands. */
public class ClockView extends View {
    public Bitmap backgroundBitmap;
    public Bitmap clockDialBitmap;
    public Bitmap hourBitmap;
    public Bitmap minuteBitmap;
    public Bitmap secondBitmap;
    /** The view width and height once laid out (see ClockWallpaperView.layoutForSize). */
    public int centerX;
    public int originY;
    public Calendar calendar = Calendar.getInstance();
    public Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClockView(Context context) {
        super(context);
        mPaint.setColor(Color.WHITE);
    }

    /** The bitmap scaled by the factor, at least one pixel on each side. */
    public Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        // Rounding can reach zero for tiny factors, and createScaledBitmap rejects a zero size, so
        // each side is kept at least 1: a 200 by 100 bitmap at 0.004 becomes 1 by 1, and at 0.3
        // becomes 60 by 30.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}

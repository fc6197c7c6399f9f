/*
 * Sizes itself so its aspect ratio matches the screen's, whatever height its parent offers.
 */
package com.norvenor.live.wallpapers.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatImageView;

/** An image as tall, relative to its width, as the screen: a small picture of a wallpaper. */
public class ScreenImageView extends AppCompatImageView {
    public ScreenImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        DisplayMetrics screen = getResources().getDisplayMetrics();
        // Height comes only from width and screen size, ignoring the height spec: 360 wide on a
        // 1080 by 2340 screen gives 780. Math.max avoids division by zero.
        setMeasuredDimension(width, width * screen.heightPixels / Math.max(1, screen.widthPixels));
    }
}

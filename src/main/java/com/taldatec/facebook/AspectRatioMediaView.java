/*
 * Sizes a Facebook MediaView so its box keeps a fixed width-to-height ratio. In enforce mode the
 * incoming measure specs are narrowed before the parent measures; otherwise the parent measures
 * first and one side of its result is trimmed.
 */
package com.taldatec.facebook;

import android.content.Context;

import com.facebook.ads.MediaView;

public final class AspectRatioMediaView extends MediaView {
    /**
     * Width divided by height. Zero or below turns off the ratio in both modes.
     */
    public float aspectRatio;
    public boolean enforceAspectRatio;
    
    public AspectRatioMediaView(Context context) {
        super(context);
    }
    
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.enforceAspectRatio) {
            if (this.aspectRatio > 0.0f) {
                // Example: a ratio of 1.5 and a width of 300 give a target height of 200. A height
                // of 400 is cut to 200, while a height of 150 instead narrows the width to 225;
                // the spec modes are kept.
                int targetHeight = (int) (((float) MeasureSpec.getSize(widthMeasureSpec)) / this.aspectRatio);
                if (MeasureSpec.getSize(heightMeasureSpec) > targetHeight) {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.getMode(heightMeasureSpec));
                } else {
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (((float) MeasureSpec.getSize(heightMeasureSpec)) * this.aspectRatio), MeasureSpec.getMode(widthMeasureSpec));
                }
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.aspectRatio <= 0.0f) {
            return;
        }
        // The same rule is applied to the measured size, so at most one side shrinks and neither
        // grows.
        int measuredHeight = (int) (((float) getMeasuredWidth()) / this.aspectRatio);
        if (getMeasuredHeight() > measuredHeight) {
            setMeasuredDimension(getMeasuredWidth(), measuredHeight);
        } else {
            setMeasuredDimension((int) (((float) getMeasuredHeight()) * this.aspectRatio), getMeasuredHeight());
        }
    }
}

package com.taldatec.wallpaper.bitmap;

/**
 * 图片的主要尺寸信息： <br> 宽，高 <br> 图片的缩放比例 <br> 图片的偏差值 offsetX,offsetY
 *
 */
public final class BitmapSizeInfo {
    /**
     * Width, height and scale start at zero; both offsets start at -1.
     */
    public int width, height;
    /**
     * The surface size and its width / height, and the size loaded images are scaled to.
     */
    public int viewWidth, viewHeight;
    public float aspectRatio;
    public int targetWidth, targetHeight;
    /**
     * 图片的缩放比例
     */
    public float scale;

    /**
     * 水平偏移
     */
    public int offsetX = -1;
    /**
     * 竖直偏移
     */
    public int offsetY = -1;
}

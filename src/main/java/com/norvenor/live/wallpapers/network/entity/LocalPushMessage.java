/*
 * Holds one locally shown notification message: title, content and preview link arrive through the
 * setters, and the two bitmaps are attached afterwards for PushNotifier to show as the large icon
 * and the banner.
 */
package com.norvenor.live.wallpapers.network.entity;

import android.graphics.Bitmap;

public class LocalPushMessage {
    private String title;
    private String content;
    private String preview_url;
    /**
     * Transient, so Java serialization and Gson's default settings skip both bitmaps; they only
     * exist once set in memory after the text fields are filled.
     */
    private transient Bitmap iconBitmap;
    private transient Bitmap bannerBitmap;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public Bitmap getBannerBitmap() {
        return bannerBitmap;
    }

    public void setIconBitmap(Bitmap iconBitmap) {
        this.iconBitmap = iconBitmap;
    }

    public void setBannerBitmap(Bitmap bannerBitmap) {
        this.bannerBitmap = bannerBitmap;
    }
}

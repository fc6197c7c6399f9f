/*
 * Carries one wallpaper entry that shares ThreeDWallpaperItem's layer-picture type but is
 * read-only: with no setters or constructor arguments, only code that writes fields directly, such
 * as Gson, can fill it, so the field names must match the incoming keys.
 */
package com.norvenor.live.wallpapers.network.entity;

public class SameBean {
    private int id;
    private String title;
    private String thumbnail;
    private String preview;
    private ThreeDWallpaperItem.DataBean.PicturesBean pictures;
    private boolean hasLock;
    private int is_free;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getPreview() {
        return preview;
    }

    public ThreeDWallpaperItem.DataBean.PicturesBean getPictures() {
        return pictures;
    }

    public boolean isHasLock() {
        return hasLock;
    }

    public int getIs_free() {
        return is_free;
    }
}

/*
 * Holds the settings for game promotion slots: one wallpaper slot, one category slot and three
 * recommended games. Each slot has an icon and a link, and each recommendation also has a title.
 * The class is a plain holder of strings, read and written through getters and setters, with no
 * logic beyond its starting values. The wallpaper and category links start from the current
 * ServerConfig singleton, the titles and the other links start empty, and every icon starts null.
 */
package com.norvenor.live.wallpapers.network.entity;

import com.norvenor.live.wallpapers.utils.ServerConfig;

public class ConfigItem {

    private String wallpaper_game_icon;
    /**
     * Read from the ServerConfig singleton once per instance, when the object is built and before
     * any setter runs. A later change to baseUrl therefore does not reach objects that already
     * exist, and a value set afterwards replaces this one.
     */
    private String wallpaper_game_link = ServerConfig.getInstance().baseUrl;
    private String category_game_icon;
    /**
     * Works like the wallpaper link but takes backupUrl, so the two slots start with different
     * server addresses.
     */
    private String category_game_link = ServerConfig.getInstance().backupUrl;

    /**
     * The titles and links of the three recommendations start as empty strings and the icons start
     * null. Until they are set, a caller can test titles and links with isEmpty but must
     * null-check icons.
     */
    private String recommend_game_1_title = "";
    private String recommend_game_1_icon;
    private String recommend_game_1_link = "";
    private String recommend_game_2_title = "";
    private String recommend_game_2_icon;
    private String recommend_game_2_link = "";
    private String recommend_game_3_title = "";
    private String recommend_game_3_icon;
    private String recommend_game_3_link = "";

    public String getCategory_game_icon() {
        return category_game_icon;
    }

    public String getCategory_game_link() {
        return category_game_link;
    }

    public String getRecommend_game_1_icon() {
        return recommend_game_1_icon;
    }

    public String getRecommend_game_1_link() {
        return recommend_game_1_link;
    }

    public String getRecommend_game_1_title() {
        return recommend_game_1_title;
    }

    public String getRecommend_game_2_icon() {
        return recommend_game_2_icon;
    }

    public String getRecommend_game_2_link() {
        return recommend_game_2_link;
    }

    public String getRecommend_game_2_title() {
        return recommend_game_2_title;
    }

    public String getRecommend_game_3_icon() {
        return recommend_game_3_icon;
    }

    public String getRecommend_game_3_link() {
        return recommend_game_3_link;
    }

    public String getRecommend_game_3_title() {
        return recommend_game_3_title;
    }

    public String getWallpaper_game_icon() {
        return wallpaper_game_icon;
    }

    public String getWallpaper_game_link() {
        return wallpaper_game_link;
    }

    public void setCategory_game_icon(String category_game_icon) {
        this.category_game_icon = category_game_icon;
    }

    public void setCategory_game_link(String category_game_link) {
        this.category_game_link = category_game_link;
    }

    public void setRecommend_game_1_icon(String recommend_game_1_icon) {
        this.recommend_game_1_icon = recommend_game_1_icon;
    }

    public void setRecommend_game_1_link(String recommend_game_1_link) {
        this.recommend_game_1_link = recommend_game_1_link;
    }

    public void setRecommend_game_1_title(String recommend_game_1_title) {
        this.recommend_game_1_title = recommend_game_1_title;
    }

    public void setRecommend_game_2_icon(String recommend_game_2_icon) {
        this.recommend_game_2_icon = recommend_game_2_icon;
    }

    public void setRecommend_game_2_link(String recommend_game_2_link) {
        this.recommend_game_2_link = recommend_game_2_link;
    }

    public void setRecommend_game_2_title(String recommend_game_2_title) {
        this.recommend_game_2_title = recommend_game_2_title;
    }

    public void setRecommend_game_3_icon(String recommend_game_3_icon) {
        this.recommend_game_3_icon = recommend_game_3_icon;
    }

    public void setRecommend_game_3_link(String recommend_game_3_link) {
        this.recommend_game_3_link = recommend_game_3_link;
    }

    public void setRecommend_game_3_title(String recommend_game_3_title) {
        this.recommend_game_3_title = recommend_game_3_title;
    }

    public void setWallpaper_game_icon(String wallpaper_game_icon) {
        this.wallpaper_game_icon = wallpaper_game_icon;
    }

    public void setWallpaper_game_link(String wallpaper_game_link) {
        this.wallpaper_game_link = wallpaper_game_link;
    }
}

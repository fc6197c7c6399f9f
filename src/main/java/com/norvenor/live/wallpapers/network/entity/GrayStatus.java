/*
 * Holds app-wide on/off switches for tabs, ads, push behaviour and rating prompts as mutable
 * static booleans that any code can read or overwrite; nothing here loads or checks them. Four
 * switches have no initialiser and so start false, and every other one starts true. Until
 * something assigns them, the app runs with those defaults.
 */
package com.norvenor.live.wallpapers.network.entity;

public class GrayStatus {

    public static boolean game_tab = true;          // 游戏tab开关，true、false
    public static boolean ad_on = true;               // 总广告开关，true、false

    public static boolean push_H5 = true;           // 推送跳h5开关，true、false
    public static boolean tip_banner_show_control = true; // 弹窗外广告,true、false
    public static boolean  wallpaper_4k_list_return_ads = true; // 4k 列表页返回弹窗,true、false
    public static boolean  wallpaper_3d_list_return_ads = true; // 3D 列表页返回弹窗,true、false
    public static boolean  wallpaper_lighting_list_return_ads = true; // lighting 列表页返回弹窗,true、false
    public static boolean  wallpaper_lighting_preview_back = true; // lighting 预览页返回弹窗,true、false
    public static boolean  rate_us_page_show_control = true; // 软件内，评价引导弹窗 true、false
    /**
     * Has no initialiser, so it starts false, unlike its paired control switch below, which starts
     * true.
     */
    public static boolean  incentive_ad_watching_quit;            // 看激励看到一半，点击关闭 true、false
    public static boolean  incentive_ad_watching_quit_control = true;            // 看激励看到一半，点击关闭控制开关 true、false

    /**
     * This switch and the next one start false, so page-close ads and app recommendations on the
     * camera page are off by default.
     */
    public static boolean camera_ads_page_close_control;        // 相机滤镜页面关闭广告，true、false
    public static boolean camera_page_app_recommend_control; // 相机页面app推荐,true、false
    public static boolean  camera_return_homepage_control=true; // camera界面返回主页广告,true、false;

    public static boolean game_detail_return_ads_control =true; // 游戏详情界面返回广告,true、false;

    public static boolean  incentive_ad_show_quit;            // 激励广告界面关闭广告,true、false;
    public static boolean wallpaper_4k_detail_back =true;           // 4K壁纸详情界面返回广告控制,true、false;
    public static boolean wallpaper_detail_back =true;           // 壁纸详情界面返回广告,true、false;
    public static boolean wallpaper_detail_back_control=true;           // 壁纸详情界面返回广告控制,true、false;

}

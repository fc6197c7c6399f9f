/*
 * Declares the GET endpoints of the wallpaper backend. Each endpoint takes its whole query string
 * from the caller's map, and Retrofit converts the JSON body into the declared entity type.
 * RetrofitNetwork builds the implementation against SECURE_HOST, so the relative paths resolve
 * under that host. Callers such as SameTypeRequest fill and sign the map before they enqueue the
 * returned Call.
 */
package com.norvenor.live.wallpapers.network;

import com.norvenor.live.wallpapers.network.entity.ClockWallpaperResponse;
import com.norvenor.live.wallpapers.network.entity.DrawerLabelBean;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.GameBean;
import com.norvenor.live.wallpapers.network.entity.GameListBean;
import com.norvenor.live.wallpapers.network.entity.GrayItem;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.ListResponse;
import com.norvenor.live.wallpapers.network.entity.LocalPushConfig;
import com.norvenor.live.wallpapers.network.entity.SameBean;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;
import com.norvenor.live.wallpapers.network.wallpaper.WallpaperResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * listCategoryWallpaper and listGameCategory call the same category_list.json path and differ only
 * in the element type that Gson maps the list into.
 */
public interface LaunRequest {
    String HOST = "https://api.wallpaper-host.example/";
    /**
     * RetrofitNetwork passes this as the base URL; Retrofit rejects a base URL without a trailing
     * slash, and the relative paths below are appended to it.
     */
    String SECURE_HOST = "https://api.secure-host.example/";
    /**
     * This is the 4K wallpaper list. Each returned Call does nothing until it is executed or
     * enqueued, and a single Call instance can run only once.
     */
    @GET("client/v3/wallpaper_4k/wallpaperList.json")
    Call<FourKWallpaperItem> get4KWallpaper(@QueryMap Map<String, String> params);
    //电光壁纸列表
    @GET("client/v3/wallpaper_video/wallpaperList.json")
    Call<LightingWallpaperItem> getLightingWallpaper(@QueryMap Map<String, String> params);
    //数字壁纸列表
    @GET("client/v3/wallpaper_clock/wallpaperList.json")
    Call<ClockWallpaperResponse> getClockWallpaper(@QueryMap Map<String, String> params);
    /**
     * Parses into the same DrawerLabelBean type that getAllCategory returns.
     */
    @GET("client/v3/wallpaper_reco/categorys.json")
    Call<DrawerLabelBean> listCategoryLabel(@QueryMap Map<String, String> params);
    //获取壁纸分类列表
    @GET("client/v3/wallpaper_reco/category_list.json")
    Call<ListResponse<SameBean>> listCategoryWallpaper(@QueryMap Map<String, String> params);
    //新游壁纸列表
    @GET("client/v3/wallpaper_reco/category_list.json")
    Call<ListResponse<GameListBean>> listGameCategory(@QueryMap Map<String, String> params);
    //现在上新游戏接口
    @GET("client/v3/game_reco/games_today.json")
    Call<ListResponse<GameListBean>> listGamePushCategory(@QueryMap Map<String, String> params);
    //获取壁纸详情列表
    @GET("client/v3/wallpaper_reco/category_summary.json")
    Call<ListResponse<GameBean>> listGameWallpaper(@QueryMap Map<String, String> params);
    //获取所有分类标签列表
    @GET("client/v3/wallpaper_reco/category_home.json?")
    Call<DrawerLabelBean> getAllCategory(@QueryMap Map<String, String> params);
    //获取全局开关
    @GET("https://push.config-host.example/ipo/api/gray/status")
    Call<GrayItem> getSwitchConfig(@QueryMap Map<String, String> params);
    /**
     * Uses refer.json and WallpaperResponse, unlike get4DWallpaper below. getSwitchConfig above
     * gives a full URL, which Retrofit uses in place of the base URL.
     */
    @GET("client/v3/wallpaper_reco/refer.json")
    Call<WallpaperResponse> get4D(@QueryMap Map<String, String> params);
    //获取4D壁纸
    @GET("client/v3/wallpaper_4d/wallpaperList.json")
    Call<ThreeDWallpaperItem> get4DWallpaper(@QueryMap Map<String, String> params);
    //本地推送配置
    @GET("client/v3/push/push_regularly.json")
    Call<LocalPushConfig> getLocalPushConfigRequest(@QueryMap Map<String, String> params);
}

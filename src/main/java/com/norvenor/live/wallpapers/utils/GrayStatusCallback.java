/*
 * Applies a server response of named on/off switches to the static flags held in GrayStatus.
 * onResponse takes the result as a GrayItem, walks its data entries in order and, for each entry
 * whose tag equals one of the listed names, copies its status into the GrayStatus field of that
 * same name. The flags are shared static state, so code reading GrayStatus sees the values from
 * the latest response, and onFailure leaves them untouched.
 */
package com.norvenor.live.wallpapers.utils;

import android.util.Log;

import com.norvenor.live.wallpapers.network.CommonCallback;
import com.norvenor.live.wallpapers.network.entity.GrayItem;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;

public final class GrayStatusCallback extends CommonCallback {
    @Override
    public void onResponse(Object result) {
        // The result must be a GrayItem; any other object makes this cast throw
        // ClassCastException.
        GrayItem response = (GrayItem) result;
        // With no data list nothing is changed, so every flag keeps its earlier value.
        if (response.getData() == null) return;

        // Entries are applied in list order, so a tag that appears twice ends with the later
        // status; for example ad_on true followed by ad_on false leaves GrayStatus.ad_on false.
        for (GrayItem.DataBean data : response.getData()) {
            //noinspection RedundantStringFormatCall
            Log.d("GrayStatusCallback", String.format("%s:%s", data.getTag(), data.isStatus()));
            // A null tag makes this string switch throw NullPointerException, which stops the
            // remaining entries from being applied.
            switch (data.getTag()) {
                case "game_tab":
                    GrayStatus.game_tab = data.isStatus();
                    break;
                case "wallpaper_lighting_preview_back":
                    GrayStatus.wallpaper_lighting_preview_back = data.isStatus();
                    break;
                case "camera_page_app_recommend_control":
                    GrayStatus.camera_page_app_recommend_control = data.isStatus();
                    break;
                case "wallpaper_lighting_list_return_ads":
                    GrayStatus.wallpaper_lighting_list_return_ads = data.isStatus();
                    break;
                case "push_H5":
                    GrayStatus.push_H5 = data.isStatus();
                    break;
                case "wallpaper_4k_list_return_ads":
                    GrayStatus.wallpaper_4k_list_return_ads = data.isStatus();
                    break;
                case "wallpaper_detail_back_control":
                    GrayStatus.wallpaper_detail_back_control = data.isStatus();
                    break;
                case "wallpaper_3d_list_return_ads":
                    GrayStatus.wallpaper_3d_list_return_ads = data.isStatus();
                    break;
                case "rate_us_page_show_control":
                    GrayStatus.rate_us_page_show_control = data.isStatus();
                    break;
                case "ad_on":
                    GrayStatus.ad_on = data.isStatus();
                    break;
                case "wallpaper_detail_back":
                    GrayStatus.wallpaper_detail_back = data.isStatus();
                    break;
                case "camera_ads_page_close_control":
                    GrayStatus.camera_ads_page_close_control = data.isStatus();
                    break;
                case "incentive_ad_watching_quit_control":
                    GrayStatus.incentive_ad_watching_quit_control = data.isStatus();
                    break;
                case "wallpaper_4k_detail_back":
                    GrayStatus.wallpaper_4k_detail_back = data.isStatus();
                    break;
                case "tip_banner_show_control":
                    GrayStatus.tip_banner_show_control = data.isStatus();
                    break;
                case "incentive_ad_show_quit":
                    GrayStatus.incentive_ad_show_quit = data.isStatus();
                    break;
                case "camera_return_homepage_control":
                    GrayStatus.camera_return_homepage_control = data.isStatus();
                    break;
                case "game_detail_return_ads_control":
                    GrayStatus.game_detail_return_ads_control = data.isStatus();
                    break;
                case "incentive_ad_watching_quit":
                    GrayStatus.incentive_ad_watching_quit = data.isStatus();
                    break;
                // Tags not listed here are logged above but otherwise ignored.
                default:
                    break;
            }

        }
    }

    /**
     * A failed request only writes a debug log line, and flags set earlier stay in place.
     */
    @Override
    public void onFailure(Throwable error, boolean isNetwork) {
        Log.d("GrayStatusCallback", "onFailure");
    }
}

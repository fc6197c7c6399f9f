/*
 * Builds signed query maps for two catalogue calls and enqueues them through the shared
 * LaunRequest. Each map carries the package name, the version code and a millisecond timestamp.
 * SecurityMgr.mdEncryption receives the filled map, and its result is added as sign. A parameter
 * must therefore be put before that call to be in the map it receives.
 */
package com.norvenor.live.wallpapers.network;

import android.content.Context;

import com.norvenor.live.wallpapers.network.entity.DrawerLabelBean;
import com.norvenor.live.wallpapers.network.entity.SameBean;
import com.norvenor.live.wallpapers.utils.AppUtils;

import java.util.HashMap;

import security.mobo.security.SecurityMgr;

public class SameTypeRequest {

    /**
     * Asks for one page of up to 50 wallpapers in a category, sorted by hot; the page number is
     * passed through unchanged.
     */
    public static void getRequestSameType(Context context, int cateId,int page , ListCallback<SameBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("packageName", context.getPackageName());
        params.put("versionCode", AppUtils.getVersionCode(context));
        params.put("pageSize", Integer.toString(50));
        params.put("page", Integer.toString(page));
        params.put("cate_id", Integer.toString(cateId));
        params.put("sort", "hot");
        params.put("tm", System.currentTimeMillis()+"");
        String signKey = SecurityMgr.mdEncryption(context, params);
        params.put("sign", signKey);
        RetrofitNetwork.INSTANCE.getRequest().listCategoryWallpaper(params).enqueue(callback);
    }


    public static void getAllCategory(Context context, CommonCallback<DrawerLabelBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("packageName", context.getPackageName());
        params.put("versionCode", AppUtils.getVersionCode(context));
        params.put("tm", System.currentTimeMillis()+"" );
        String signKey = SecurityMgr.mdEncryption(context, params);
        params.put("sign", signKey);
        RetrofitNetwork.INSTANCE.getRequest().getAllCategory(params).enqueue(callback);
    }
}

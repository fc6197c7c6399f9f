/*
 * Works asynchronously: doLoad only builds a map of string parameters and enqueues the call. The
 * outcome arrives later through the loader callback, which is tied to this request.
 */
package com.taldatec.mobo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;

import ad.mobo.base.AdUtils;
import ad.mobo.base.request.NativeRequest;
import ad.mobo.network.RetrofitClient;

import java.util.HashMap;
import java.util.Locale;

/**
 * Native request that sends app, locale and device details as a parameter map and lets
 * MoboAdLoader.LoadCallback handle the response.
 */
public final class MoboNativeRequest extends NativeRequest {
    @Override
    public final void doLoad(Activity activity) {
        MoboRequest moboRequest = RetrofitClient.INSTANCE.retrofit.create(MoboRequest.class);
        HashMap<String, String> params = new HashMap<>();
        // requestCount and requestId come from the base request and are sent as decimal strings.
        params.put("ads_number", String.valueOf(this.requestCount));
        PackageManager packageManager = activity.getPackageManager();
        int versionCode;
        try {
            versionCode = packageManager.getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            AdUtils.logDebug("BaseUtil", e.toString());
            // A failed package lookup is logged and sent as version 0 rather than stopping the
            // load.
            versionCode = 0;
        }
        params.put("version_code", String.valueOf(versionCode));
        PackageManager packageManager2 = activity.getPackageManager();
        String packageName;
        try {
            // Repeats the package lookup to get the name. On failure the key is still sent, with
            // an empty value.
            packageName = packageManager2.getPackageInfo(activity.getPackageName(), 0).packageName;
        } catch (Exception e) {
            AdUtils.logDebug("BaseUtil", e.toString());
            packageName = "";
        }
        params.put("pkgname", packageName);
        params.put("language", Locale.getDefault().getLanguage());
        params.put("country", Locale.getDefault().getCountry());
        params.put("position_id", String.valueOf(this.requestId));
        // A missing, empty or unreadable MAC address is sent as the literal text "null", so the
        // mac key is always present.
        String mac = "null";
        try {
            mac = ((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            // MAC address not available; the placeholder is sent instead
        }
        if (mac == null || "".equals(mac)) {
            mac = "null";
        }
        params.put("mac", mac);
        // The loader reports the answer back to this request under its placement.
        MoboAdLoader loader = new MoboAdLoader(this);
        loader.placement = requestId;
        // Retrofit's enqueue returns at once and runs the call in the background; the activity is
        // handed to the callback.
        moboRequest.getMoboNativeAd(params).enqueue(new MoboAdLoader.LoadCallback(activity, loader));
    }

    @Override
    public final String getAdType() {
        return "moboapps";
    }
}

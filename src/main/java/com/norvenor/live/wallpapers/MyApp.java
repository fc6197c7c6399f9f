/*
 * Sets up the application process at startup. attachBaseContext creates the app-open manager, and
 * onCreate then initializes the TopOn ad SDK, builds a registry of ad initializers from manifest
 * meta-data and runs each one, wires Firebase and Facebook tracking, sends a switch-config request
 * with device and app parameters, and starts Adjust attribution. The registry lives on the shared
 * AdManager.instance and is built only while that field is still null, so any later onCreate
 * reuses it. The static instance is assigned first, before any other setup step.
 */
package com.norvenor.live.wallpapers;

import ad.mobo.base.AdUtils;
import ad.mobo.base.adconfig.PushConfigParser;
import ad.mobo.base.init.AdInitializer;
import ad.mobo.base.init.InitRegistry;
import ad.mobo.base.manager.AdManager;
import ad.mobo.log.AdLogBroadcast;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.anythink.core.api.ATSDK;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.norvenor.live.wallpapers.constants.AppOpenManager;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.utils.AppUtils;
import com.norvenor.live.wallpapers.utils.GrayStatusCallback;
import com.norvenor.live.wallpapers.utils.tracker.FacebookTracker;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;

public class MyApp extends MultiDexApplication {

    /**
     * Assigned at the start of onCreate, so it stays null until the application has been created.
     */
    public static MyApp instance;
    public static boolean testModeEnabled = false;

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        new AppOpenManager(this);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        MyApp.instance = this;
        // From API 28 each process that uses WebView needs its own data directory, so a process
        // whose name differs from the package name gets its process name as the directory suffix.
        if (Build.VERSION.SDK_INT >= 28) {
            String packageName = getPackageName();
            String processName = Application.getProcessName();
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        ATSDK.setNetworkLogDebug(false);
        Log.i("MyApp", "TopOn SDK version: " + ATSDK.getSDKVersionName());
        ATSDK.integrationChecking(getApplicationContext());
        ATSDK.setChannel("googleplay");
        // Debug logging and the channel are set before init, and the app id and key come from
        // string resources.
        ATSDK.init(getApplicationContext(), this.getString(R.string.topon_appid),this.getString(R.string.topon_appkey));

        // Ad network initializers are registered through manifest meta-data entries
        AdManager adManager = AdManager.instance;
        if (adManager.initRegistry == null) {
            InitRegistry registry = adManager.initRegistry = new InitRegistry();
            PackageManager packageManager = getPackageManager();
            BaseBundle metaData = null;
            try {
                // If the lookup fails, metaData stays null and no initializers are registered, but
                // the config store below is still created.
                metaData = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (metaData != null) {
                for (String key : metaData.keySet()) {
                    // Entries look like "com.taldatec.ads.register.xyz" -> class name. The
                    // prefix is cut off, so "xyz" becomes the registry key, and a later entry
                    // with the same key replaces the earlier one.
                    if (key.startsWith("com.taldatec.ads.register.")) {
                        String className = metaData.getString(key);
                        try {
                            // The named class must implement AdInitializer and have a public
                            // no-argument constructor. Any failure, such as a missing class, a
                            // wrong type or a null name, is swallowed and only that entry is
                            // skipped.
                            AdInitializer initializer = (AdInitializer) Class.forName(className).newInstance();
                            registry.initializers.put(key.substring("com.taldatec.ads.register.".length()), initializer);
                        } catch (Throwable e) {
                        }
                    }
                }
            }
            // The test-id config store is created only after all initializers have been
            // registered, and only on this first build.
            adManager.configStore = new PushConfigParser(adManager.configSettings);
        }
        // This runs on every onCreate, in the map's iteration order, whether or not the registry
        // was just built. In test mode each initializer's test id is added before its initAd call.
        InitRegistry initRegistry = adManager.initRegistry;
        boolean testMode = adManager.testMode;
        for (AdInitializer initializer : initRegistry.initializers.values()) {
            if (testMode) {
                initializer.addTestId();
            }
            initializer.initAd(this);
            initializer.registerComponent();
        }
        AdLogBroadcast.logLevel = 2;

        FirebaseTracker.getInstance();
        FirebaseTracker.appContext = this;
        FacebookTracker.getInstance();
        // The SDK is initialized before the tracker's logger is created from it.
        FacebookSdk.sdkInitialize(this);
        FacebookTracker.logger = AppEventsLogger.newLogger(this);
        FacebookSdk.setAutoLogAppEventsEnabled(true);

        HashMap<String, String> params = new HashMap<>();
        // The literal "null" stands in for a missing or empty ANDROID_ID, so such devices all hash
        // the same text.
        String androidId = "null";
        try {
            androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        if (androidId == null || "".equals(androidId)) {
            androidId = "null";
        }
        String deviceId = null;
        try {
            // The MD5 digest of the id bytes becomes 32 lowercase hex characters. If the digest
            // cannot be made, deviceId stays null and "did" is sent as null.
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(androidId.getBytes());
            byte[] digest = md5.digest();
            if (digest != null) {
                int length = digest.length;
                StringBuilder sb = new StringBuilder(length * 2);
                for (int i = 0; i < length; i++) {
                    // Masking before the shift avoids sign extension. For a byte of -89 (0xA7),
                    // 0xA0 >>> 4 gives 10, which appends 'a', and the low nibble 7 appends '7'.
                    sb.append("0123456789abcdef".charAt((digest[i] & 240) >>> 4));
                    sb.append("0123456789abcdef".charAt(digest[i] & 15));
                }
                deviceId = sb.toString();
            }
        } catch (Exception ignored) {
        }
        params.put("did", deviceId);
        // Simplified Chinese with a script tag prints as "zh_CN_#Hans" and is cut to "zh_CN". Any
        // other locale, such as "en_US", is sent unchanged.
        if (Locale.getDefault().toString().equals("zh_CN_#Hans")) {
            params.put("lc", "zh_CN");
        } else {
            params.put("lc", Locale.getDefault().toString());
        }
        params.put("pn", getPackageName());
        params.put("appvc", AppUtils.getVersionCode(this));
        try {
            params.put("appvn", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            params.put("appvn", "");
        }
        params.put("os", "android");
        params.put("chn", "ofw");
        params.put("avn", String.valueOf(Build.VERSION.SDK_INT));
        // The request is queued and runs asynchronously, and GrayStatusCallback handles the
        // response.
        RetrofitNetwork.INSTANCE.getRequest().getSwitchConfig(params).enqueue(new GrayStatusCallback());

        String appToken = getString(R.string.adjust_token);
        // The listener and log level are set before Adjust.onCreate, which takes the finished
        // config.
        AdjustConfig adjustConfig = new AdjustConfig(this, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
        adjustConfig.setLogLevel(LogLevel.VERBOSE);

        adjustConfig.setOnAttributionChangedListener(new AdUtils());

        Adjust.onCreate(adjustConfig);

        DisplayMetrics metrics = new DisplayMetrics();  //定义一个DisplayMetrics对象，用来存储屏幕参数信息
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);    //把屏幕参数信息存入metrics对象
    }
}

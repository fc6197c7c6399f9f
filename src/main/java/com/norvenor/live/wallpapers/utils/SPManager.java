/*
 * Singleton over the same SharedPreferences file as BasePreference. It offers typed get and set
 * helpers, plus Gson-backed lists and sets under the KEY_ constants. Each typed list getter
 * returns a new empty ArrayList when its key is absent, while getList and the unlock-id getters
 * return immutable empty collections. Writes use apply, so they are visible in memory at once and
 * persisted later. It also keeps small persisted counters: a first-launch flag, a wallpaper index
 * that grows by one per call, and a call count that makes shouldInitGaldeliaSDKCount true only on
 * its first call.
 */
package com.norvenor.live.wallpapers.utils;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.taldatec.clockwallpaper.clock.ClockWallpaperItem;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.LocalPushMessage;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class SPManager {

    private static SPManager sInstance = null;
    /**
     * Null if MyApp.instance was null at the first getInstance, and every accessor then throws
     * NullPointerException.
     */
    private SharedPreferences mSharedPreferences;
    public static final String KEY_LOCAL_PUSH_MESSAGE_DATA = "local_push_message_data";
    public static final String KEY_LOCAL_PUSH_INTERVAL_DATA = "local_push_interval_data";
    public static final String KEY_4K_LOCAL_DATA = "4k_live_local_data";
    public static final String KEY_3D_LOCAL_DATA = "3d_live_local_data";
    public static final String KEY_CLOCK_LOCAL_DATA = "key_clock_local_data";
    public static final String KEY_LT_LOCAL_DATA = "lt_live_local_data";
    public static final String PUT_RECOMMEND_WALLPAPER = "PUT_RECOMMEND_WALLPAPER";
    public static final String KEY_CLOCK_UNLOCK_IDS = "clock_unlock_ids";
    public static final String KEY_4K_UNLOCK_IDS = "4k_unlock_ids";
    public static final String KEY_3D_UNLOCK_IDS = "3d_unlock_ids";
    public static final String KEY_LT_UNLOCK_IDS = "lt_unlock_ids";
    public static Boolean isHotEnter = false;    //冷启动
    private static final String HAS_FIRST_ENTER = "has_first_enter";

    public static final String GALDELIA_INIT = "galdelia_init";
    private SPManager(Context context) {
        if (context == null) return;

        mSharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
    }

    /**
     * Double-checked lazy creation from MyApp.instance, so the first call must follow that field's
     * assignment.
     */
    public static SPManager getInstance() {
        if (sInstance == null) {
            synchronized (SPManager.class) {
                if (sInstance == null) {
                    sInstance = new SPManager(MyApp.instance);
                }
            }
        }
        return sInstance;
    }


    public Boolean getBoolean(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * True until setOldUser has stored true, and true again after clear() removes the flag.
     */
    public boolean isFirstEnter(){
        return !getBoolean(HAS_FIRST_ENTER , false);
    }

    public void setOldUser(){
        setBoolean(HAS_FIRST_ENTER , true);
    }
    public int getInt(String key, int defaultValue) {
        return mSharedPreferences.getInt(key, defaultValue);
    }

    public void setInt(String key, int value) {
        mSharedPreferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return mSharedPreferences.getLong(key, defaultValue);
    }
    public void setLong (String key, long value) {
        mSharedPreferences.edit().putLong(key, value).apply();
    }
    public void setList(String key, List<String > list){
        Gson gson = new Gson();
        String json = gson.toJson(list);
        mSharedPreferences.edit().putString(key, json).apply();
    }
    /**
     * Returns an immutable empty list when the key is missing or empty, so callers must copy it
     * before adding.
     */
    public List<String> getList(String key){
        String json = mSharedPreferences.getString(key, "");
        if (TextUtils.isEmpty(json)){
            return Collections.emptyList();
        }
        Gson gson = new Gson();
        return gson.fromJson(json, new SPManagerStringListToken().getType());
    }

    public String getString(String key) {
        // Retrieve the values
        return mSharedPreferences.getString(key, "");
    }

    public void setString(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * Reads the JSON written by putClockBean, and an absent or empty value gives a fresh mutable
     * ArrayList, not a shared empty list.
     */
    public List<ClockWallpaperItem> getClockBean() {
        Gson gson = new Gson();
        String json = mSharedPreferences.getString(KEY_CLOCK_LOCAL_DATA, null);
        if (TextUtils.isEmpty(json)) return new ArrayList<>();
        return gson.fromJson(json, new SPManagerClockListToken().getType());
    }

    /**
     * Overwrites the whole stored list, and passing null stores the JSON text null, which
     * getClockBean then parses back to null.
     */
    public void putClockBean(List<ClockWallpaperItem> list) {
        mSharedPreferences.edit().putString(KEY_CLOCK_LOCAL_DATA, new Gson().toJson(list)).apply();
    }

    /**
     * Follows the same absent-key rule as getClockBean, and put4KBean replaces the whole list.
     */
    public List<FourKWallpaperItem.DataBean> get4KBean() {
        Gson gson = new Gson();
        String json = mSharedPreferences.getString(KEY_4K_LOCAL_DATA, null);
        if (TextUtils.isEmpty(json)) return new ArrayList<>();
        return gson.fromJson(json, new SPManagerFourKListToken().getType());
    }

    public void put4KBean(List<FourKWallpaperItem.DataBean> list) {
        mSharedPreferences.edit().putString(KEY_4K_LOCAL_DATA, new Gson().toJson(list)).apply();
    }

    public List<ThreeDWallpaperItem.DataBean> get3DBean() {
        Gson gson = new Gson();
        String json = mSharedPreferences.getString(KEY_3D_LOCAL_DATA, null);
        if (TextUtils.isEmpty(json)) return new ArrayList<>();
        return gson.fromJson(json, new SPManagerThreeDListToken().getType());
    }

    public void put3DBean(List<ThreeDWallpaperItem.DataBean> list) {
        mSharedPreferences.edit().putString(KEY_3D_LOCAL_DATA, new Gson().toJson(list)).apply();
    }

    public List<LightingWallpaperItem.DataBean> getLTBean() {
        Gson gson = new Gson();
        String json = mSharedPreferences.getString(KEY_LT_LOCAL_DATA, null);
        if (TextUtils.isEmpty(json)) return new ArrayList<>();
        return gson.fromJson(json, new SPManagerLightingListToken().getType());
    }

    public void putLTBean(List<LightingWallpaperItem.DataBean> list) {
        mSharedPreferences.edit().putString(KEY_LT_LOCAL_DATA, new Gson().toJson(list)).apply();
    }

    public List<LocalPushMessage> getLocalPushMessageList() {
        Gson gson = new Gson();
        String json = mSharedPreferences.getString(KEY_LOCAL_PUSH_MESSAGE_DATA, null);
        if (TextUtils.isEmpty(json)) return new ArrayList<>();
        return gson.fromJson(json, new SPManagerLocalPushMessageListToken().getType());
    }

    public void putLocalPushMessageList(List<LocalPushMessage> list) {
        mSharedPreferences.edit().putString(KEY_LOCAL_PUSH_MESSAGE_DATA, new Gson().toJson(list)).apply();
    }

    /**
     * After putLocalPushIntervalList([30, 60]) the key holds "[30,60]", and this returns a list of
     * 30 and 60.
     */
    public List<Integer> getLocalPushIntervalList() {
        Gson gson = new Gson();
        String json = mSharedPreferences.getString(KEY_LOCAL_PUSH_INTERVAL_DATA, null);
        if (TextUtils.isEmpty(json)) return new ArrayList<>();
        return gson.fromJson(json, new SPManagerIntegerListToken().getType());
    }

    public void putLocalPushIntervalList(List<Integer> list) {
        mSharedPreferences.edit().putString(KEY_LOCAL_PUSH_INTERVAL_DATA, new Gson().toJson(list)).apply();
    }

    /**
     * A missing key gives an immutable Collections.emptySet, so callers must copy it before adding
     * an id; otherwise Gson builds a new set from the stored JSON array.
     */
    public Set<Integer> getUnLockIds(String key) {
        String json = mSharedPreferences.getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return Collections.emptySet();
        }
        Gson gson = new Gson();
        return gson.fromJson(json, new SPManagerUnLockIdSetToken().getType());
    }

    /**
     * Gson writes the set as a JSON array such as [3,7], in the set's iteration order.
     */
    public void setUnLockIds(String key, Set<Integer> set) {
        Gson gson = new Gson();
        String json = gson.toJson(set);
        mSharedPreferences.edit().putString(key, json).apply();
    }

    /**
     * Works like getUnLockIds except that it reads with a null default, and both treat absent or
     * empty text as an empty set.
     */
    public Set<Integer> getUnLockIdsRecommend(String key) {
        String json = mSharedPreferences.getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return Collections.emptySet();
        }
        Gson gson = new Gson();
        return gson.fromJson(json, new SPManagerRecommendIdSetToken().getType());
    }

    public void setUnLockIdsRecommend(String key, Set<Integer> set) {
        Gson gson = new Gson();
        String json = gson.toJson(set);
        mSharedPreferences.edit().putString(key, json).apply();
    }
    /**
     * Wipes the whole shared file, including the BasePreference keys and the GALDELIA_INIT counter.
     */
    public void clear() {
        mSharedPreferences.edit().clear().apply();
    }
    /**
     * Advances rather than restores. It reads WALLPAPER_ID_INDEX, falls back to the
     * def_wallpaper_id_index resource, and stores that value plus one. With a resource value of 2
     * and nothing stored, the first call stores 3 and the next stores 4.
     */
    public void resetWallpaperIndex(){
        int defaultIndex = MyApp.instance.getResources().getInteger(R.integer.def_wallpaper_id_index);
        int before = SPManager.getInstance().getInt("WALLPAPER_ID_INDEX", defaultIndex);
        int now = before + 1;
        SPManager.getInstance().setInt("WALLPAPER_ID_INDEX", now);
    }
    /**
     * Increments a persisted counter and returns true only when the counter was below 1, so
     * successive calls return true, false, false while storing 1, 2, 3. After clear() removes the
     * counter, the next call is true again.
     */
    public boolean shouldInitGaldeliaSDKCount(){
        int init = SPManager.getInstance().getInt(GALDELIA_INIT, 0);
        SPManager.getInstance().setInt(GALDELIA_INIT, init + 1);
        return init < 1;
    }
}

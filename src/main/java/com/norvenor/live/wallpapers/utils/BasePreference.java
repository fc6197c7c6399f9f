/*
 * Singleton over the SharedPreferences file named after the package plus "_preferences", the same
 * file SPManager and GameListPresetLoader use. It stores primitives directly and lists as Gson
 * JSON strings. Each list getter reads one fixed key and parses it with a TypeToken subclass, and
 * each setter serializes the list and writes it with apply, so the change is visible in memory at
 * once and reaches disk later. addGameBean chains getGameBean and putGameBean to keep a
 * most-recent-first list. GameListPresetLoader seeds game_list_live_preset_data, and
 * getGameListBean reads it back.
 */
package com.norvenor.live.wallpapers.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.network.entity.GameBean;
import com.norvenor.live.wallpapers.network.entity.GameListBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BasePreference {

    private static BasePreference sInstance = null;
    /**
     * Stays null if the constructor gets a null context, and every accessor then throws
     * NullPointerException.
     */
    private SharedPreferences mPrefs;

    private BasePreference(Context context) {
        if (context != null) {
            mPrefs = context.getSharedPreferences(context.getPackageName() + "_preferences",
                    Context.MODE_MULTI_PROCESS);
        }
    }

    /**
     * Lazily built from MyApp.instance, so the first call must come after that field is assigned.
     */
    public static BasePreference getInstance() {
        if (sInstance == null) {
            synchronized (BasePreference.class) {
                if (sInstance == null) {
                    sInstance = new BasePreference(MyApp.instance);
                }
            }
        }
        return sInstance;
    }

    public Boolean getBoolean(String key, boolean defaultValue) {
        return mPrefs.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return mPrefs.getInt(key, defaultValue);
    }

    public void setInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public void setList(String key, List<String> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        mPrefs.edit().putString(key, json).apply();
    }

    public List<String> getList(String key) {
        String json = mPrefs.getString(key, "");
        if (TextUtils.isEmpty(json)) {
            // Immutable empty list when the key is absent, so callers must copy it before adding.
            return Collections.emptyList();
        }

        Gson gson = new Gson();
        return gson.fromJson(json, new BasePreferenceStringListToken().getType());
    }

    public String getString(String key) {
        // Retrieve the values
        return mPrefs.getString(key, "");
    }

    public void setString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    /**
     * Returns GameListBean items under the key that putGameBean writes.
     */
    public List<GameListBean> getGameBean() {
        return getGameBeanList("my_game_live_preset_data");
    }

    public List<GameBean> getGameListBean() {
        return getGameListBeanList("game_list_live_preset_data");
    }

    public List<Integer> getGamePush() {
        return getGamePushList("game_push_key");
    }

    public List<GameListBean> getGameBeanList(String key) {
        Gson gson = new Gson();
        String json = mPrefs.getString(key, null);
        if (TextUtils.isEmpty(json)) {
            // An absent key gives a new mutable ArrayList, unlike getList, so addGameBean can
            // change the result in place.
            return new ArrayList<>();
        }
        return gson.fromJson(json, new BasePreferenceGameListToken().getType());
    }

    public List<GameBean> getGameListBeanList(String key) {
        Gson gson = new Gson();
        String json = mPrefs.getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        return gson.fromJson(json, new BasePreferenceGameBeanListToken().getType());
    }

    public List<Integer> getGamePushList(String key) {
        Gson gson = new Gson();
        String json = mPrefs.getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        return gson.fromJson(json, new BasePreferenceIntegerListToken().getType());
    }

    public void putGameBean(List<GameListBean> list) {
        putGameBeanList("my_game_live_preset_data", list);
    }

    /**
     * Removes an equal entry and puts gitem first, so the most recently played game leads.
     */
    public void addGameBean(GameListBean gitem) {
        List<GameListBean> list = getInstance().getGameBean();
        // Null is possible when the stored JSON is the literal null, as after putGameBean(null).
        if (list != null) {
            // remove uses GameListBean.equals and drops only the first match: stored [A,B,C] with
            // gitem equal to B becomes [B,A,C].
            list.remove(gitem);
        } else {
            list = new ArrayList<>();
        }
        list.add(0, gitem);
        putGameBean(list);
    }

    public void putGameListBean(List<GameBean> list) {
        putGameListBeanList("game_list_live_preset_data", list);
    }

    public void putGamePush(List<Integer> list) {
        putGamePushList("game_push_key", list);
    }

    public void putGameBeanList(String key, List<GameListBean> list) {
        // Each put replaces the whole stored list, and a null list is stored as the JSON text
        // null.
        mPrefs.edit().putString(key, new Gson().toJson(list)).apply();
    }

    public void putGameListBeanList(String key, List<GameBean> list) {
        mPrefs.edit().putString(key, new Gson().toJson(list)).apply();
    }

    public void putGamePushList(String key, List<Integer> list) {
        mPrefs.edit().putString(key, new Gson().toJson(list)).apply();
    }

    public void clear() {
        // Removes every key in the shared file, SPManager's included.
        mPrefs.edit().clear().apply();
    }
}

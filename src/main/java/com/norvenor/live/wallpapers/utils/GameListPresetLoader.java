/*
 * Copies the bundled game_list.json asset into the shared preferences file under
 * game_list_live_preset_data, which BasePreference.getGameListBean reads. Each call parses the
 * asset again and overwrites that value.
 */
package com.norvenor.live.wallpapers.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvenor.live.wallpapers.network.entity.GameBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

public final class GameListPresetLoader {
    /**
     * Cached after the first call, and later calls reuse it even when they pass a different
     * context.
     */
    public static SharedPreferences preferences = null;

    public static void loadPresetGameList(Context context) {
        if (context == null) {
            return;
        }
        String json = null;
        try {
            InputStream is = context.getAssets().open("game_list.json");

            try {
                // The \A delimiter matches only at the start of input, so next returns the whole
                // stream as one token.
                Scanner s = new Scanner(is, "UTF-8").useDelimiter("\\A");
                json = s.hasNext() ? s.next() : null;
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<GameBean> list = new Gson().fromJson(json, new TypeToken<List<GameBean>>() {
        }.getType());
        if (preferences == null) {
            // The same file name as BasePreference and SPManager.
            preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = preferences.edit();
        // Gson returns null for a null json string, so a missing or empty asset also returns here
        // before anything is written.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        editor.putString("game_list_live_preset_data", new Gson().toJson(list.subList(0, list.size()))).apply();

    }
}

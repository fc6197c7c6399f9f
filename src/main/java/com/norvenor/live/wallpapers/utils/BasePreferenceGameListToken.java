/*
 * Gson type token for List<GameListBean>, used by BasePreference.getGameBeanList to parse stored
 * JSON.
 */
package com.norvenor.live.wallpapers.utils;

import com.google.gson.reflect.TypeToken;
import com.norvenor.live.wallpapers.network.entity.GameListBean;

import java.util.List;

public final class BasePreferenceGameListToken extends TypeToken<List<GameListBean>> {
}

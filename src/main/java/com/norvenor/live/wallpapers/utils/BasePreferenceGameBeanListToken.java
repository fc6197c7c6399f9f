/*
 * Gson type token for List<GameBean>, used by BasePreference.getGameListBeanList to parse stored
 * JSON.
 */
package com.norvenor.live.wallpapers.utils;

import com.google.gson.reflect.TypeToken;
import com.norvenor.live.wallpapers.network.entity.GameBean;

import java.util.List;

public final class BasePreferenceGameBeanListToken extends TypeToken<List<GameBean>> {
}

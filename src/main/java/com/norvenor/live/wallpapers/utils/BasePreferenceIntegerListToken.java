/*
 * Gson type token for List<Integer>, used by BasePreference.getGamePushList.
 */
package com.norvenor.live.wallpapers.utils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class BasePreferenceIntegerListToken extends TypeToken<List<Integer>> {
}

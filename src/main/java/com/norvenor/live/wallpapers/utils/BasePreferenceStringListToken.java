/*
 * Gson type token for List<String>, used by BasePreference.getList.
 */
package com.norvenor.live.wallpapers.utils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class BasePreferenceStringListToken extends TypeToken<List<String>> {
}

/*
 * Gson type token for List<String>, used by SPManager.getList.
 */
package com.norvenor.live.wallpapers.utils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class SPManagerStringListToken extends TypeToken<List<String>> {
}

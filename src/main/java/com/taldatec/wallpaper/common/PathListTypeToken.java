/*
 * Gson type token for a list of strings, read through getType().
 */
package com.taldatec.wallpaper.common;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class PathListTypeToken extends TypeToken<List<String>> {
}

/*
 * Gson type token for a list of strings, used when reading paths.
 */
package com.taldatec.wallpaper.common;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class AllPathListType extends TypeToken<List<String>> {
}

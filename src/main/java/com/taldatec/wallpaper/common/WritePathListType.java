/*
 * Gson type token for a list of strings, used when saving paths.
 */
package com.taldatec.wallpaper.common;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class WritePathListType extends TypeToken<List<String>>{
}

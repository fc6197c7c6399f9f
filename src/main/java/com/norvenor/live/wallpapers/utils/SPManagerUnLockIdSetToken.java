/*
 * Gson type token for Set<Integer>, used by SPManager.getUnLockIds.
 */
package com.norvenor.live.wallpapers.utils;

import com.google.gson.reflect.TypeToken;

import java.util.Set;

public final class SPManagerUnLockIdSetToken extends TypeToken<Set<Integer>> {
}

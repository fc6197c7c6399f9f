/*
 * Gson type token for List<LocalPushMessage>, used by SPManager.getLocalPushMessageList.
 */
package com.norvenor.live.wallpapers.utils;

import com.google.gson.reflect.TypeToken;
import com.norvenor.live.wallpapers.network.entity.LocalPushMessage;

import java.util.List;

public final class SPManagerLocalPushMessageListToken extends TypeToken<List<LocalPushMessage>> {
}

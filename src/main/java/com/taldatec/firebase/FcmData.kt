/*
 * Holds a message's notification payload and data map for parsers.
 */
package com.taldatec.firebase

import com.google.firebase.messaging.RemoteMessage

data class FcmData(val notification :RemoteMessage.Notification?, val maps: MutableMap<String, String>?)

/*
 * Holds push state process-wide in one singleton: a nullable context, an initialized flag, a
 * config parser, three factory instances, a topic manager and an optional string-keyed parser map.
 * log writes debug lines under the remote-push tag.
 */
package com.taldatec.push.manager

import ad.mobo.base.adconfig.PushConfigParser
import ad.mobo.base.factory.PullFactory
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.taldatec.push.parse.MessageParser
import com.taldatec.push.topic.TopicManager

object PushManager {


    fun log(type: String?, content: String) {
        val msg = "type $type, $content"

        if (!TextUtils.isEmpty(msg)) {
            Log.d("remote-push", msg)
        }
    }

    var context: Context? = null
    var initialized = false
    val adConfig = PushConfigParser()
    val adFactory = PullFactory()
    var factory = PullFactory()
    var factoryTwo = PullFactory()
    var topicManager = TopicManager()
    /**
     * Stays null until something assigns a map, so readers must null-check before looking up a
     * parser.
     */
    var parsers : HashMap<String, MessageParser<*>>? = null

}

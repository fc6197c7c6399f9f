/*
 * Keeps topic state: a copy-on-write TopicBean list, a filter config and a two-level string-keyed
 * map of JSONObject.
 */
package com.taldatec.push.topic

import ad.mobo.base.adconfig.PushConfigFilter
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

class TopicManager {
    val topics = CopyOnWriteArrayList<TopicBean>()
    var config: PushConfigFilter = PushConfigFilter(1)
    val topicSet = HashMap<String, HashMap<String, JSONObject>>()
}

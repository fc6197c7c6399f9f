package com.taldatec.firebase

import ad.mobo.base.AdUtils
import com.taldatec.push.manager.PushManager.adConfig
import com.taldatec.push.manager.PushManager.log
import com.taldatec.push.parse.MessageParser

class GcmParser: MessageParser<FcmData> {
    /**
     * Always returns a new AdUtils, so FCMService treats every message as handled.
     */
    override fun parse(message: FcmData): AdUtils? = message.run{

        adConfig

        log("gcm", "ok")
        val ret = AdUtils()
        // values are read but not applied to the result
        val title = notification?.title ?: maps?.get("m_title")
        val desc = notification?.body ?: maps?.get("m_body")
        val imagePost = maps?.get("m_other")
        val icon = maps?.get("m_icon")
        val largeIcon = maps?.get("m_bigicon")
        val ext = maps?.get("m_link")

        ret
    }
}

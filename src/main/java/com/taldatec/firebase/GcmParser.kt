/*
 * Turns an FcmData into a LocalPushMessage and starts the image loads that show it as a
 * notification. The title and body come first from the notification payload, then from the
 * "m_title" and "m_body" data keys.
 */
package com.taldatec.firebase

import ad.mobo.base.AdUtils
import com.bumptech.glide.Glide
import com.norvenor.live.wallpapers.network.entity.LocalPushMessage
import com.norvenor.live.wallpapers.push.BannerTarget
import com.norvenor.live.wallpapers.push.IconTarget
import com.taldatec.push.manager.PushManager
import com.taldatec.push.manager.PushManager.adConfig
import com.taldatec.push.manager.PushManager.log
import com.taldatec.push.parse.MessageParser
import java.util.concurrent.atomic.AtomicInteger

class GcmParser: MessageParser<FcmData> {
    companion object{
        private val notificationIds = AtomicInteger()
    }

    /**
     * Always returns a new AdUtils, so FCMService treats every message as handled.
     * The message is posted as a notification once its icon (and banner) load or fail.
     */
    override fun parse(message: FcmData): AdUtils? = message.run{

        adConfig

        log("gcm", "ok")
        val ret = AdUtils()
        val title = notification?.title ?: maps?.get("m_title")
        val desc = notification?.body ?: maps?.get("m_body")
        val imagePost = maps?.get("m_other")
        val icon = maps?.get("m_icon")
        val largeIcon = maps?.get("m_bigicon")
        val ext = maps?.get("m_link")

        val push = LocalPushMessage().apply {
            this.title = title
            content = desc
            preview_url = ext
        }
        // Without a context nothing is loaded, yet the caller still gets the result.
        PushManager.context?.let { context ->
            val id = notificationIds.incrementAndGet()
            // "m_bigicon" is preferred over "m_icon".
            Glide.with(context).asBitmap().load(largeIcon ?: icon).into(IconTarget(id, context, push, true))
            if (imagePost != null) {
                Glide.with(context).asBitmap().load(imagePost).into(BannerTarget(id, context, push, true))
            }
        }
        ret
    }
}

/*
 * Receives Firebase Cloud Messaging callbacks and, once per process, fills shared PushManager
 * state before routing each incoming message to a parser registered under "gcm". onCreate copies
 * manifest meta-data entries that start with "push.remote." into adConfig.interstitialMap. It
 * builds TopicBean entries from file names in a directory under filesDir, then registers GcmTopic
 * in factory and GcmParser in adFactory. onMessageReceived wraps the message in FcmData and takes
 * a cached parser from PushManager.parsers, or resolves one from the meta-data map or adFactory
 * and caches it. It then parses the message and, on a non-null result, notifies any ParseCallback
 * kept in factoryTwo.
 */
package com.taldatec.firebase

import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.taldatec.push.manager.PushManager
import com.taldatec.push.manager.PushManager.adConfig
import com.taldatec.push.manager.PushManager.adFactory
import com.taldatec.push.manager.PushManager.factory
import com.taldatec.push.manager.PushManager.factoryTwo
import com.taldatec.push.manager.PushManager.log
import com.taldatec.push.manager.PushManager.parsers
import com.taldatec.push.manager.PushManager.topicManager
import com.taldatec.push.parse.MessageParser
import com.taldatec.push.parse.ParseCallback
import com.taldatec.push.topic.TopicBean
import java.io.File
import java.util.HashMap

class FCMService: FirebaseMessagingService(){
    companion object{
        /**
         * Lives in the companion, so it outlasts a single service instance and the registration
         * below runs only on the first onCreate in the process.
         */
        var initialized = false
    }
    override fun onCreate() {
        super.onCreate()
        log("gcm","fcm onCreate!")
        if (!initialized){
            initialized = true
            log("gcm","fcm init!")
            // Checked apart from the flag above, so if PushManager was already set up elsewhere
            // the meta-data and topic steps are skipped but the "gcm" registration still runs.
            if (!PushManager.initialized){
                log("init","preapare data!")
                PushManager.initialized = true
                PushManager.context = applicationContext
                adConfig.apply {
                    // A map that already exists is kept as is; a NameNotFoundException still
                    // leaves an empty, non-null map, so the meta-data is not read again.
                    if (interstitialMap==null){
                        interstitialMap = HashMap<Any?, Any?>()
                        try {
                            val applicationInfo = packageManager.getApplicationInfo(packageName,
                                PackageManager.GET_META_DATA)
                            val bundle = applicationInfo.metaData
                            if (bundle!=null){
                                for (key in bundle.keySet()){
                                    if (key.startsWith("push.remote.")){
                                        // Values that are not Strings are skipped; a String entry
                                        // "push.remote.abc" is stored under "abc".
                                        val name = bundle[key] as? String?: continue
                                        interstitialMap?.put(key.substring("push.remote.".length),name)
                                        val msg = "parse meta key = ${key.substring("push.remote.".length)}, name = $name"
                                        if (!TextUtils.isEmpty(msg)) Log.d("remote-push", msg)
                                    }
                                }
                            }
                        }catch (ex : PackageManager.NameNotFoundException){
                            val msg = "parse meta data failed ex = ${ex.message}"
                            if (!TextUtils.isEmpty(msg)) Log.e("remote-push", msg)
                        }
                    }
                }
                topicManager.apply {
                    config.apply {
                        // The directory is created when missing, and its absolute path is stored
                        // in typeRemap, which the next block reads back.
                        val dirFile = File(filesDir, typeRules as String)
                        if (!dirFile.exists())
                            dirFile.mkdirs()
                        typeRemap = dirFile.absolutePath
                    }
                    val configTopics = topics
                    val dirFile = File(config.typeRemap as String)

                    val topicBeans = ArrayList<TopicBean>()
                    // list() gives null when the path cannot be listed, and in that case no beans
                    // are added.
                    dirFile.list()?.forEach { it ->
                        // file names hold two parts joined by the configured separator
                        val parseMeta = it.split(config.typeFilter as String).takeIf { it.size == 2 }?.run {
                            // With a separator "_", the name "a_b" yields TopicBean("a", "b"),
                            // while "a_b_c" splits into three parts and is dropped.
                            TopicBean(get(0),get(1)) }
                        if (parseMeta!=null){
                            topicBeans.add(parseMeta)}
                    }
                    // Added without any duplicate check, so entries already in topics stay beside
                    // the new ones.
                    configTopics.addAll(topicBeans)
                }
            }
            val pushType = "gcm"
            val topic = GcmTopic()
            if (factory.pullClasses==null)
                factory.pullClasses = HashMap<Any?, Any?>()
            // put replaces any earlier "gcm" entry, and the map is created only when it is null.
            factory.pullClasses?.put(pushType,topic)
            val parseCallback = GcmParser()
            if (adFactory.pullClasses==null)
                adFactory.pullClasses = HashMap<Any?, Any?>()
            adFactory.pullClasses?.put(pushType, parseCallback )
        }

    }

    override fun onDeletedMessages() {
        super.onDeletedMessages()
        log("gcm","gcm on deleted messages!")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        log("gcm","gcm received message!")
        val firebaseMessage = FcmData(remoteMessage.notification,remoteMessage.data)
        val pushType = "gcm"
        var messageParser : MessageParser<FcmData>? = parsers?.get(pushType) as? MessageParser<FcmData>
        if (messageParser == null) {
            messageParser = adConfig.run {
                // The key is the "parser." prefix followed by "gcm", matched against the stripped
                // meta-data keys.
                val pushName = "$nativeMap$pushType"
                val name = interstitialMap?.get(pushName) as String?
                if (TextUtils.isEmpty(name)) {
                    (adFactory.pullClasses?.get(pushType) as? MessageParser<FcmData>).apply {
                        val msg = "no config parse, user def parse! is def null ${this == null}"
                        if (!TextUtils.isEmpty(msg)) Log.d("remote-push", msg)
                    }
                } else {
                    try {
                        // The class needs a public no-arg constructor; any Throwable, or an
                        // instance that is not a MessageParser, gives null.
                        Class.forName(name!!).newInstance() as? MessageParser<FcmData>
                    }catch (ex: Throwable){
                        val msg = "message parse ex = ${ex.message}"
                        if (!TextUtils.isEmpty(msg)) Log.d("remote-push", msg)
                        null
                    }
                }
            }
            // Only a non-null parser is cached, so a failed lookup is tried again on the next
            // message.
            if (messageParser != null) {
                if (parsers == null) {
                    parsers = HashMap()
                }
                parsers?.put(pushType, messageParser)
            }
        }
        // Both paths read from the cache, so a parser found above is the one used here.
        messageParser = parsers?.get(pushType) as? MessageParser<FcmData>
        val ret = messageParser?.parse(firebaseMessage)
        if (ret!=null){
            log("gcm", "handling message!")

            // onComplete runs only if factoryTwo has its map and holds a ParseCallback under
            // "gcm".
            factoryTwo.pullClasses?.get(pushType)?.let { it as? ParseCallback }?.onComplete()

        }else{
            // A null result is logged as a missing parser or as a parse failure, depending on
            // whether a parser was found.
            val reason = if (messageParser==null) "no message parser" else{"message is ex!"}
            log("gcm", reason)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        adConfig.let {
            // The token is only logged here and is not stored or sent anywhere.
            log("gcm", "gcm new token : $token")
        }
    }
}

/*
 * Groups unrelated static helpers under one open class that also serves as a Glide disk cache that
 * stores nothing, an Adjust attribution listener that logs, and a splash ad listener whose
 * callbacks do nothing. The helpers cover logging filtered by AdLogBroadcast.logLevel, argument
 * checks that throw IllegalArgumentException, start and finish checks for three OMID session
 * types, and script injection into HTML that first maps comment ranges. They also cover GL texture
 * upload, Glide image loading and coroutine and Closeable helpers. The file-level suppression lets
 * the code reach Kotlin internals such as Result.Failure and ContinuationImpl, and lets a public
 * function return the internal Result.Failure type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")

package ad.mobo.base

import ad.mobo.log.AdLogBroadcast
import ad.mobo.rxjava.interfaces.Event
import ad.mobo.rxjava.observe.Emitter

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.opengl.GLES20
import android.opengl.GLUtils
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView

import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.OnAttributionChangedListener
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.cache.DiskCache
import com.bytedance.sdk.openadsdk.core.e.n
import com.bytedance.sdk.openadsdk.l.y
import com.iab.omid.library.adcolony.adsession.o00O0b
import com.iab.omid.library.fyber.adsession.o00Ob0

import java.io.Closeable
import java.io.File

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

import org.json.JSONException

open class AdUtils : DiskCache, OnAttributionChangedListener,
    ATSplashAdListener {
    /**
     * As a DiskCache, every lookup misses because get always returns null, and put ignores the
     * writer, so Glide never reads or writes anything through this cache.
     */
    override fun get(key: Key?): File? {
        return null
    }

    override fun put(key: Key?, data: DiskCache.Writer?) {}

    override fun delete(key: Key?) {}

    override fun clear() {}

    /**
     * Logs straight to Log.d, so, unlike logDebug, this line is not filtered by
     * AdLogBroadcast.logLevel.
     */
    override fun onAttributionChanged(attribution: AdjustAttribution) {
        Log.d("ad-request", attribution.toString())
    }

    /**
     * The splash callbacks from here down to onAdLoadTimeout are all empty, so a splash listener
     * gets no behaviour unless a subclass overrides them.
     */
    override fun onNoAdError(adError: AdError?) {}

    override fun onAdClick(atAdInfo: ATAdInfo?) {}

    override fun onAdShow(atAdInfo: ATAdInfo?) {}

    override fun onAdLoaded(isTimeout: Boolean) {

    }

    override fun onAdDismiss(atAdInfo: ATAdInfo?, extraInfo: ATSplashAdExtraInfo?) {

    }

    override fun onAdLoadTimeout() {

    }

    companion object {
        @JvmField
        var adColonyZero = com.iab.omid.library.adcolony.oa00O0(0)

        @JvmField
        var adColonyOne = com.iab.omid.library.adcolony.oa00O0(1)

        @JvmField
        var adColonyTwo = com.iab.omid.library.adcolony.oa00O0(2)

        @JvmField
        var adColonyThree = com.iab.omid.library.adcolony.oa00O0(3)

        /**
         * Holds 64 entries as byte values: A to Z, then a to z, then 0 to 9, then '+' and '/'.
         * Position in the array is the 6-bit value each byte maps to.
         */
        @JvmField
        val BASE64_ALPHABET: ByteArray = byteArrayOf(
            'A'.code.toByte(),
            'B'.code.toByte(),
            'C'.code.toByte(),
            'D'.code.toByte(),
            'E'.code.toByte(),
            'F'.code.toByte(),
            'G'.code.toByte(),
            'H'.code.toByte(),
            'I'.code.toByte(),
            'J'.code.toByte(),
            'K'.code.toByte(),
            'L'.code.toByte(),
            'M'.code.toByte(),
            'N'.code.toByte(),
            'O'.code.toByte(),
            'P'.code.toByte(),
            'Q'.code.toByte(),
            'R'.code.toByte(),
            'S'.code.toByte(),
            'T'.code.toByte(),
            'U'.code.toByte(),
            'V'.code.toByte(),
            'W'.code.toByte(),
            'X'.code.toByte(),
            'Y'.code.toByte(),
            'Z'.code.toByte(),
            'a'.code.toByte(),
            'b'.code.toByte(),
            'c'.code.toByte(),
            'd'.code.toByte(),
            'e'.code.toByte(),
            'f'.code.toByte(),
            'g'.code.toByte(),
            'h'.code.toByte(),
            'i'.code.toByte(),
            'j'.code.toByte(),
            'k'.code.toByte(),
            'l'.code.toByte(),
            'm'.code.toByte(),
            'n'.code.toByte(),
            'o'.code.toByte(),
            'p'.code.toByte(),
            'q'.code.toByte(),
            'r'.code.toByte(),
            's'.code.toByte(),
            't'.code.toByte(),
            'u'.code.toByte(),
            'v'.code.toByte(),
            'w'.code.toByte(),
            'x'.code.toByte(),
            'y'.code.toByte(),
            'z'.code.toByte(),
            '0'.code.toByte(),
            '1'.code.toByte(),
            '2'.code.toByte(),
            '3'.code.toByte(),
            '4'.code.toByte(),
            '5'.code.toByte(),
            '6'.code.toByte(),
            '7'.code.toByte(),
            '8'.code.toByte(),
            '9'.code.toByte(),
            '+'.code.toByte(),
            '/'.code.toByte()
        )

        /**
         * Only a ContinuationImpl is asked for its intercepted form; any other continuation comes
         * back unchanged.
         */
        @JvmStatic
        fun intercepted(continuation: Continuation<Any?>): Continuation<Any?> {
            return (continuation as? ContinuationImpl)?.intercepted() ?: continuation
        }

        @JvmStatic
        fun notifyFailed(event: Event?, code: Int) {
            if (event != null) {
                (event as Emitter).emit(code, "failed")
            } else {
                logDebug("adutil", "failed message missed")
            }
        }

        @JvmStatic
        fun verifyFyberSessionStarted(session: o00Ob0) {
            if (!session.o00O0a_3) {
                throw IllegalStateException("AdSession is not started")
            }
            verifyFyberSessionNotFinished(session)
        }

        @JvmStatic
        fun verifyAdColonySessionStarted(session: o00O0b) {
            if (!session.o00O0a_3) {
                throw IllegalStateException("AdSession is not started")
            }
            verifyAdColonySessionNotFinished(session)
        }

        /**
         * 打印一般日志
         */
        @JvmStatic
        fun logDebug(content: String?, msg: String?) {
            // A null msg returns early, while a null content still prints as "null:msg" through
            // the string template.
            if (msg == null) {
                return
            }
            // Only the low three bits of the level count. For example, level 8 gives 8 and 7 = 0,
            // so nothing is logged, while level 9 gives 1 and the line is logged.
            val logLevel = AdLogBroadcast.logLevel and 7
            val message = "$content:$msg"
            if (logLevel >= 1) {
                Log.d("ad-request", message)
            }
        }

        /**
         * Builds the script tag, maps every HTML comment, and then tries seven mmadbridge helper
         * calls in order; the first one that returns true leaves the result in builder. If none
         * returns true, the tag is concatenated with the HTML through StringUtil.concat.
         */
        @JvmStatic
        fun injectScriptIntoHtmlMmaBridge(script: String?, html: String?): String {
            val scriptTag = "<script type=\"text/javascript\">$script</script>"
            checkNotEmptyMma(html, "HTML is null or empty")
            // Collect the [start, end] ranges of all HTML comments
            val list = ArrayList<IntArray>()
            // Safe to assert non-null here because checkNotEmptyMma has already thrown on null or
            // empty HTML.
            val length = html!!.length
            var i = 0
            while (i < length) {
                val start = html.indexOf("<!--", i)
                if (start >= 0) {
                    // Each range's end is the index where "-->" starts, not where it ends. For
                    // "<!--a-->b", the range is [0, 5] and scanning resumes at 8.
                    val end = html.indexOf("-->", start)
                    val range = IntArray(2)
                    if (end >= 0) {
                        range[0] = start
                        range[1] = end
                        list.add(range)
                        // Skips the three characters of "-->" so the same terminator is not found
                        // again.
                        i = end + 3
                        continue
                    }
                    // An unterminated comment is treated as running to the end of the HTML, and
                    // scanning stops.
                    range[0] = start
                    range[1] = length
                    list.add(range)
                }
                // Reached when no further "<!--" exists, or after an unterminated comment, and
                // ends the loop.
                i = length
            }
            val ranges = list.toTypedArray()
            val htmlLength = html.length
            // Sizes the builder for the tag plus the HTML with 16 characters of slack, so a single
            // insertion needs no regrowth.
            val capacity = scriptTag.length + htmlLength + 16
            val builder = StringBuilder(capacity)
            return if (com.iab.omid.library.mmadbridge.oa00O0.oa00O0(html, builder, com.iab.omid.library.mmadbridge.oa00O0.oa00O0, scriptTag, ranges)
                || com.iab.omid.library.mmadbridge.oa00O0.ao00O0(html, builder, com.iab.omid.library.mmadbridge.oa00O0.ao00O0, scriptTag, ranges)
                || com.iab.omid.library.mmadbridge.oa00O0.oa00O0(html, builder, com.iab.omid.library.mmadbridge.oa00O0.o00aO0, scriptTag, ranges)
                || com.iab.omid.library.mmadbridge.oa00O0.ao00O0(html, builder, com.iab.omid.library.mmadbridge.oa00O0.o0a0O0, scriptTag, ranges)
                || com.iab.omid.library.mmadbridge.oa00O0.oa00O0(html, builder, com.iab.omid.library.mmadbridge.oa00O0.o00O0a, scriptTag, ranges)
                || com.iab.omid.library.mmadbridge.oa00O0.ao00O0(html, builder, com.iab.omid.library.mmadbridge.oa00O0.o00Oa0, scriptTag, ranges)
                || com.iab.omid.library.mmadbridge.oa00O0.ao00O0(html, builder, com.iab.omid.library.mmadbridge.oa00O0.bo00O0, scriptTag, ranges)
            ) builder.toString() else StringUtil.concat(scriptTag, html)
        }

        @JvmStatic
        fun buildFilePath(index: Int, source: String?, directory: String?, fileName: String?): String {
            // The extension is everything from the last dot in source, so "a.tar.gz" gives ".gz".
            // Empty, null or dot-less sources return "".
            if (!TextUtils.isEmpty(source) && source!!.contains(".")) {
                val extension = source.substring(source.lastIndexOf("."))
                val builder = StringUtil.newBuilder(directory)
                val separator = File.separator
                // With separator '/', index 2, fileName "v" and source "clip.mp4", the appended
                // tail is "/2/v.mp4" after whatever newBuilder(directory) starts with.
                return builder.append(separator).append(index).append(separator).append(fileName).append(extension)
                    .toString()
            }
            return ""
        }

        /**
         * Wraps the throwable in Kotlin's internal Result.Failure, which the file-level
         * suppressions make reachable and returnable.
         */
        @JvmStatic
        fun createFailure(exception: Throwable): Result.Failure {
            return Result.Failure(exception)
        }

        /**
         * Works the same way as the mmadbridge variant: it maps comment ranges, tries seven
         * adcolony o0a0O0 calls in order, and falls back to StringUtil.concat when none returns
         * true.
         */
        @JvmStatic
        fun injectScriptIntoHtmlAdColony(script: String?, html: String?): String {
            val scriptTag = "<script type=\"text/javascript\">$script</script>"
            checkNotEmptyAdColony(html, "HTML is null or empty")
            // Collect the [start, end] ranges of all HTML comments
            val list = ArrayList<IntArray>()
            val length = html!!.length
            var i = 0
            while (i < length) {
                val start = html.indexOf("<!--", i)
                if (start >= 0) {
                    val end = html.indexOf("-->", start)
                    val range = IntArray(2)
                    if (end >= 0) {
                        range[0] = start
                        range[1] = end
                        list.add(range)
                        i = end + 3
                        continue
                    }
                    range[0] = start
                    range[1] = length
                    list.add(range)
                }
                i = length
            }
            val ranges = list.toTypedArray()
            val htmlLength = html.length
            val capacity = scriptTag.length + htmlLength + 16
            val builder = StringBuilder(capacity)
            return if (com.iab.omid.library.adcolony.o0a0O0.oa00O0(html, builder, com.iab.omid.library.adcolony.o0a0O0.oa00O0, scriptTag, ranges)
                || com.iab.omid.library.adcolony.o0a0O0.ao00O0(html, builder, com.iab.omid.library.adcolony.o0a0O0.ao00O0, scriptTag, ranges)
                || com.iab.omid.library.adcolony.o0a0O0.oa00O0(html, builder, com.iab.omid.library.adcolony.o0a0O0.o00aO0, scriptTag, ranges)
                || com.iab.omid.library.adcolony.o0a0O0.ao00O0(html, builder, com.iab.omid.library.adcolony.o0a0O0.o0a0O0, scriptTag, ranges)
                || com.iab.omid.library.adcolony.o0a0O0.oa00O0(html, builder, com.iab.omid.library.adcolony.o0a0O0.o00O0a, scriptTag, ranges)
                || com.iab.omid.library.adcolony.o0a0O0.ao00O0(html, builder, com.iab.omid.library.adcolony.o0a0O0.o00Oa0, scriptTag, ranges)
                || com.iab.omid.library.adcolony.o0a0O0.ao00O0(html, builder, com.iab.omid.library.adcolony.o0a0O0.bo00O0, scriptTag, ranges)
            ) builder.toString() else StringUtil.concat(scriptTag, html)
        }

        /**
         * Throws when bo00O0_2 is set on the session; the start checks call this after checking
         * o00O0a_3.
         */
        @JvmStatic
        fun verifyMmaSessionNotFinished(session: com.iab.omid.library.mmadbridge.adsession.o00Ob0) {
            if (session.bo00O0_2) {
                throw IllegalStateException("AdSession is finished")
            }
        }

        @JvmStatic
        fun closeFinally(closeable: Closeable, cause: Throwable?) {
            if (cause == null) {
                closeable.close()
            } else {
                try {
                    closeable.close()
                } catch (closeException: Throwable) {
                    // Throwable.addSuppressed rejects adding an exception to itself with
                    // IllegalArgumentException, so the identity check skips that case.
                    if (cause !== closeException) {
                        cause.addSuppressed(closeException)
                    }
                }
            }
        }

        @JvmStatic
        fun verifyFyberImpressionAllowed(session: o00Ob0) {
            // Passes only when o00aO0() on the session's oa00O0_3 returns true; otherwise it
            // throws IllegalStateException.
            if (!session.oa00O0_3.o00aO0()) {
                throw IllegalStateException("Impression event is not expected from the Native AdSession")
            }
        }

        @JvmStatic
        fun createBytedanceHandler(
            context: Context,
            material: n,
            source: String?
        ): com.com.bytedance.overseas.sdk.a.oa00O0 {
            // Returns an oa00O0 when y.i(context) is true, and otherwise an ao00O0, which the
            // declared return type requires to be an oa00O0 as well.
            return if (y.i(context)) com.com.bytedance.overseas.sdk.a.oa00O0(context, material, source)
            else com.com.bytedance.overseas.sdk.a.ao00O0(context, material, source)
        }

        @JvmStatic
        fun verifyFyberSessionNotFinished(session: o00Ob0) {
            if (session.bo00O0_2) {
                throw IllegalStateException("AdSession is finished")
            }
        }

        @JvmStatic
        fun checkGlError(operation: String?) {
            // Reads one pending error flag from the GL context current on this thread; any value
            // other than GL_NO_ERROR is logged and then thrown as RuntimeException.
            val glError = GLES20.glGetError()
            if (glError != GLES20.GL_NO_ERROR) {
                Log.e("GLUtil", "$operation: glError $glError")
                throw RuntimeException("$operation: glError $glError")
            }
        }

        @JvmStatic
        fun verifyAdColonyImpressionAllowed(session: o00O0b) {
            if (!session.oa00O0_3.o00aO0()) {
                throw IllegalStateException("Impression event is not expected from the Native AdSession")
            }
        }

        @JvmStatic
        fun isMediaStoreUri(uri: Uri?): Boolean {
            // The match is case-sensitive and exact, so a null Uri or an authority other than
            // exactly "media" returns false.
            return uri != null && "content" == uri.scheme && "media" == uri.authority
        }

        @JvmStatic
        fun verifyAdColonySessionNotFinished(session: o00O0b) {
            if (session.bo00O0_2) {
                throw IllegalStateException("AdSession is finished")
            }
        }

        @JvmStatic
        fun verifyMmaSessionStarted(session: com.iab.omid.library.mmadbridge.adsession.o00Ob0) {
            if (!session.o00O0a_3) {
                throw IllegalStateException("AdSession is not started")
            }
            verifyMmaSessionNotFinished(session)
        }

        @JvmStatic
        fun isUnsafeHttpMethod(method: String): Boolean {
            // The comparison is case-sensitive, so "get" or "Head" count as unsafe; only exactly
            // "GET" and "HEAD" return false.
            return method != "GET" && method != "HEAD"
        }

        /**
         * Needs a current GL context on the calling thread. A zero handle from glGenTextures
         * throws, but an exception during upload is only printed, so the caller can receive a
         * valid handle whose image was never set.
         */
        @JvmStatic
        fun loadTexture(bitmap: Bitmap?): Int {
            val textures = IntArray(1)
            GLES20.glGenTextures(1, textures, 0)
            checkGlError("glGenTextures")
            val texture = textures[0]
            if (texture != 0) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
                // Clamps both axes and uses linear filtering without mipmaps, so textures whose
                // sides are not powers of two still sample under GLES 2.0.
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
                try {
                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
                    checkGlError("texImage2D")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val handle = textures[0]
            if (handle == 0) {
                Log.e("GLUtil", "Error loading texture (empty texture handle)")
                throw RuntimeException("Error loading texture (empty texture handle).")
            }
            return handle
        }

        @JvmStatic
        fun loadImage(view: ImageView, url: String?) {
            if (!TextUtils.isEmpty(url)) {
                try {
                    // Any Throwable from Glide is dropped, so a failed load leaves the view
                    // unchanged; an empty or null url skips the request entirely.
                    Glide.with(view).load(url).fitCenter().into(view)
                } catch (e: Throwable) {
                }
            }
        }

        @JvmStatic
        fun logError(content: String?, msg: String?) {
            if (msg == null) {
                return
            }
            val message = "$content:$msg"

            // Unlike logDebug, this always logs at error level, whatever AdLogBroadcast.logLevel
            // holds.
            Log.e("ad-request", message)
        }

        @JvmStatic
        fun charEquals(first: Char, second: Char, ignoreCase: Boolean): Boolean {
            // Matches Kotlin's Char.equals with ignoreCase. The second comparison after
            // lowercasing catches characters whose uppercase forms differ but whose lowercase
            // forms agree.
            if (first == second) {
                return true
            }
            if (!ignoreCase) {
                return false
            }
            val upper = Character.toUpperCase(first)
            val otherUpper = Character.toUpperCase(second)
            return upper == otherUpper || Character.toLowerCase(upper) == Character.toLowerCase(otherUpper)
        }

        @JvmStatic
        fun checkNotNull(value: Any?, message: String?) {
            if (value == null) {
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun logVungleError(message: String?, e: JSONException?) {
            if (com.iab.omid.library.vungle.ao00O0.ao00O0) {
                TextUtils.isEmpty(message)
            }
            // The Log.e call under tag OMIDLIB runs on every call, including e's stack trace when
            // e is non-null.
            Log.e("OMIDLIB", message, e)
        }

        @JvmStatic
        fun checkNotEmptyAdColony(value: String?, message: String?) {
            // TextUtils.isEmpty treats both null and "" as empty, so either one throws.
            if (TextUtils.isEmpty(value)) {
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun checkNotEmptyMma(value: String?, message: String?) {
            if (TextUtils.isEmpty(value)) {
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun logAdColonyError(message: String?, e: Exception?) {
            if (com.iab.omid.library.adcolony.ao00O0.ao00O0) {
                TextUtils.isEmpty(message)
            }
            // Logs under the same OMIDLIB tag as the Vungle, mmadbridge and Fyber variants, so
            // these lines can only be told apart by message.
            Log.e("OMIDLIB", message, e)
        }

        @JvmStatic
        fun logMmaError(message: String?, e: Exception?) {
            if (com.iab.omid.library.mmadbridge.ao00O0.ao00O0) {
                TextUtils.isEmpty(message)
            }
            Log.e("OMIDLIB", message, e)
        }

        @JvmStatic
        fun verifyNotNull(value: Any?, message: String?) {
            if (value == null) {
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun assertNotNull(value: Any?, message: String?) {
            if (value == null) {
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun checkNotEmpty(value: String?, message: String?) {
            if (TextUtils.isEmpty(value)) {
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun logFyberError(message: String?, e: Exception?) {
            // Ends the same way as the other OMID variants: the Log.e call runs on every
            // invocation.
            if (com.iab.omid.library.fyber.ao00O0.ao00O0) {
                TextUtils.isEmpty(message)
            }
            Log.e("OMIDLIB", message, e)
        }

        @JvmStatic
        fun probeCoroutineSuspended(frame: Continuation<*>) {
        }
    }
}

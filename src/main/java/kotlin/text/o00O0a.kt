package kotlin.text

open class o00O0a : o00Oa0() {
    companion object {
        /** Returns `true` if this string ends with "mraid.js", `false` otherwise. */
        @JvmStatic
        fun String.endsWithMraidJs(): Boolean = endsWith("mraid.js")

        /** Returns `true` if this character sequence starts with the specified [prefix], `false` otherwise. */
        @JvmStatic
        fun String.startsWithPrefix(prefix: String): Boolean = startsWith(prefix)

        /** Compares a region of this string with a region of [other], ignoring case if [ignoreCase] is set. */
        @JvmStatic
        fun String.regionMatchesWithCase(thisOffset: Int, other: String, otherOffset: Int, length: Int, ignoreCase: Boolean): Boolean =
                if (!ignoreCase)
                    /**
                     * Both branches return false for an out-of-range offset or length instead of
                     * throwing.
                     */
                    regionMatches(thisOffset, other, otherOffset, length)
                else
                    regionMatches(thisOffset, other, otherOffset, length, ignoreCase)
    }
}

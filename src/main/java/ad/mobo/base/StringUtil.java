/*
 * Static helpers that join strings, numbers and objects with the + operator or a StringBuilder,
 * write Android log lines, and do two small arithmetic steps. The log helpers take the log tag as
 * their last argument and put the first argument in front of the message. The builder helpers
 * either start a new StringBuilder or change one the caller passes in.
 */
package ad.mobo.base;

import android.util.Log;

import androidx.fragment.app.Fragment;

public final class StringUtil {
    public static String concat(String s1, String s2) { return s1 + s2; }
    /**
     * ltag is the Android log tag and the logged text is tag followed by msg, so logDebug("a: ",
     * "b", "T") logs "a: b" under T.
     */
    public static void logDebug(String tag, String msg, String ltag) { Log.d(ltag, tag + msg); }
    public static void logWarn(String tag, String msg, String ltag) { Log.w(ltag, tag + msg); }
    public static void logVerbose(String tag, Fragment f, String ltag) { Log.v(ltag, tag + f); }
    public static String concatFragment(String a, Fragment f, String b) { return a + f + b; }
    public static void logWarnInt(String tag, int i, String ltag) { Log.w(ltag, tag + i); }
    public static StringBuilder buildMixed(String a, int i, String b, int j, String c) { return new StringBuilder().append(a).append(i).append(b).append(j).append(c); }
    /**
     * Changes b in place and returns all of its contents, not only the appended part;
     * appendLongToBuilder and appendToBuilder work the same way.
     */
    public static String appendIntToBuilder(StringBuilder b, int i, String s) { b.append(i); b.append(s); return b.toString(); }
    public static String appendLongToBuilder(StringBuilder b, long l, String s) { b.append(l); b.append(s); return b.toString(); }
    public static String appendToBuilder(StringBuilder b, Object o, String s) { b.append(o); b.append(s); return b.toString(); }
    public static StringBuilder newBuilder(String s) { return new StringBuilder().append(s); }
    public static StringBuilder newBuilderTwo(String a, String b) { return new StringBuilder().append(a).append(b); }
    public static StringBuilder newBuilderThree(String a, String b, String c) { return new StringBuilder().append(a).append(b).append(c); }
    public static StringBuilder newBuilderFive(String a, String b, String c, String d, String e) { return new StringBuilder().append(a).append(b).append(c).append(d).append(e); }
    public static String appendTwo(StringBuilder b, String a, String c) { b.append(a); b.append(c); return b.toString(); }
    /**
     * Unlike appendTwo and appendFour this returns nothing, so the caller reads the result from b.
     */
    public static void appendThree(StringBuilder b, String a, String c, String d) { b.append(a); b.append(c); b.append(d); }
    public static String appendFour(StringBuilder b, String a, String c, String d, String e) { b.append(a); b.append(c); b.append(d); b.append(e); return b.toString(); }
    public static String appendAllThree(StringBuilder b, String a, String c, String d) { b.append(a); b.append(c); b.append(d); return b.toString(); }
    public static void appendWithLong(StringBuilder b, String a, long l, String c) { b.append(a); b.append(l); b.append(c); }
    public static StringBuilder newBuilderWithInt(String a, int i, String b) { return new StringBuilder().append(a).append(i).append(b); }
    public static StringBuilder newBuilderWithLong(String a, long l, String b) { return new StringBuilder().append(a).append(l).append(b); }
    /**
     * Adds a to the string's hash, then multiplies by b, with int overflow wrapping: for "a" (hash
     * 97), a=1 and b=2 give (97+1)*2 = 196. A null s throws NullPointerException.
     */
    public static int hashScaled(String s, int a, int b) { return (s.hashCode() + a) * b; }
    public static String concatThree(String a, String b, String c) { return a + b + c; }
    public static String concatFour(String a, String b, String c, String d) { return a + b + c + d; }
    public static String concatFive(String a, String b, String c, String d, String e) { return a + b + c + d + e; }
    public static String concatInt(String a, int i) { return a + i; }
    public static String concatWithInt(String a, int i, String b) { return a + i + b; }
    public static String concatWithLong(String a, long l, String b) { return a + l + b; }
    /**
     * Appends i to b1, then all of b1 to b2, so both passed builders change; the returned builder
     * is a new one holding only key.
     */
    public static StringBuilder mergeBuilders(StringBuilder b1, int i, StringBuilder b2, String key) { b1.append(i); b2.append(b1.toString()); return new StringBuilder().append(key); }
    /**
     * The offset of c from s, scaled by m, plus a: c=5, s=3, m=2, a=1 give (5-3)*2+1 = 5.
     */
    public static float scaledDelta(float c, float s, float m, float a) { return (c - s) * m + a; }
}

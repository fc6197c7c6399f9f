// Plain stand-in for an ad-SDK internal that only unreached code in AdUtils.kt or SessionHolder names.
package com.iab.omid.library.mmadbridge;

import java.util.regex.Pattern;

public final class oa00O0 {
    public static final Pattern oa00O0 = Pattern.compile("<html[^>]*>", Pattern.CASE_INSENSITIVE);
    public static final Pattern ao00O0 = Pattern.compile("<head[^>]*>", Pattern.CASE_INSENSITIVE);
    public static final Pattern o00aO0 = Pattern.compile("<body[^>]*>", Pattern.CASE_INSENSITIVE);
    public static final Pattern o0a0O0 = Pattern.compile("</head>", Pattern.CASE_INSENSITIVE);
    public static final Pattern o00O0a = Pattern.compile("</body>", Pattern.CASE_INSENSITIVE);
    public static final Pattern o00Oa0 = Pattern.compile("</html>", Pattern.CASE_INSENSITIVE);
    public static final Pattern bo00O0 = Pattern.compile("<!DOCTYPE[^>]*>", Pattern.CASE_INSENSITIVE);

    public static boolean oa00O0(String html, StringBuilder out, Pattern pattern, String tag, int[][] comments) {
        return false;
    }

    public static boolean ao00O0(String html, StringBuilder out, Pattern pattern, String tag, int[][] comments) {
        return false;
    }
}

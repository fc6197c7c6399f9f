/*
 * Turns a parameter map into a fixed-length signature that does not depend on the map's iteration
 * order, because entries are sorted by key before hashing.
 */
package security.mobo.security;

import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public final class SecurityMgr {

    /**
     * The request signature: lowercase MD5 hex of the parameters as "k=v" pairs sorted by key and
     * joined with '&'. The map is not changed, and an equal map gives the same signature.
     */
    public static String mdEncryption(Context context, Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        // The TreeMap copy orders keys by String.compareTo, so {b=2, a=1} becomes "a=1&b=2". A
        // null key makes the copy throw NullPointerException, and a null value is written as
        // "null".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) text.append('&');
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes())) {
                // The %02x format prints each byte as unsigned in two digits, so 0x0A gives "0a"
                // and -1 gives "ff". The 16-byte digest therefore always becomes 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }
}

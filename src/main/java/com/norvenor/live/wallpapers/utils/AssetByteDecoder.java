/*
 * Decodes Base64 bytes; Base64.DEFAULT accepts line breaks, and malformed input throws
 * IllegalArgumentException.
 */
package com.norvenor.live.wallpapers.utils;

import android.util.Base64;

/** The Base64 step of the seed assets' file format. */
public final class AssetByteDecoder {
    public static byte[] decode(byte[] input) {
        return Base64.decode(input, Base64.DEFAULT);
    }
}

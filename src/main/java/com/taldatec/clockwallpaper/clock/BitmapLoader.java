/*
 * Decodes an image file from a path; decodeFile also returns null when the file is missing or
 * unreadable, so callers must check.
 */
package com.taldatec.clockwallpaper.clock;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapLoader {
    /** The decoded image file, or null when there is none. */
    public static Bitmap load(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}

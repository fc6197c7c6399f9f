/*
 * Decodes the image file at full size in one step, with no sampling, and passes the bitmap to
 * WallpaperManager. A failure to decode or to set the bitmap reaches the caller as an IOException.
 */
package com.taldatec.wallpaper.image4k;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

public final class WallpaperSetter {
    /** Makes the image file the system (home screen) wallpaper; throws if it cannot be decoded. */
    public static void setStaticWallpaper(Context context, String path) throws IOException {
        // decodeFile returns null instead of throwing when the file is missing, unreadable or not
        // an image, so this check is the only place that failure is caught.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        WallpaperManager.getInstance(context).setBitmap(bitmap);
    }
}

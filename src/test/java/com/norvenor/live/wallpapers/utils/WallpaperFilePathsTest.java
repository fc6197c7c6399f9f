/*
 * Checks WallpaperFilePaths.buildWallpaperFilePath, which joins root, id and layer folder into a
 * wallpaper.<ext> path and returns null when the URL yields no extension.
 */
package com.norvenor.live.wallpapers.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WallpaperFilePathsTest {

    @Test
    public void pathKeepsIdPartAndTheExtensionAfterTheLastDot() {
        // The dot inside the a.b segment is passed over; only png, after the last dot, becomes the
        // extension.
        assertEquals("/files/7/layer1/wallpaper.png",
                WallpaperFilePaths.buildWallpaperFilePath(7, "http://h/a.b/c.png", "/files", "layer1"));
    }

    @Test
    public void urlWithoutDotOrEmptyGivesNoPath() {
        // With no dot at all, or an empty URL, there is no extension, so no path is built.
        assertNull(WallpaperFilePaths.buildWallpaperFilePath(7, "http://host/noext", "/files", "x"));
        assertNull(WallpaperFilePaths.buildWallpaperFilePath(7, "", "/files", "x"));
    }
}

/*
 * Drives the parallax wallpaper under Robolectric: each test copies layer images from
 * stubs/server/media into the app's files directory and feeds them to Wallpaper3DManager,
 * ParallaxRenderer or BitmapTiles. The first test follows the path from setSystemWallpaper,
 * through the stored preference and the chooser intent, to the engine of Wallpaper3DService and
 * its renderer's layers, cache files and offsets. No GL thread runs here, so each renderer
 * callback is called by hand in the order onSurfaceCreated, onSurfaceChanged, onDrawFrame, with
 * null GL arguments. The other two tests check cropping to the surface aspect for each surface
 * size, and tiling with partial edge tiles.
 */
package com.taldatec.wallpaper.texture3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;

import com.google.gson.Gson;
import com.taldatec.wallpaper.common.AppPreferences;

import com.norvenor.live.wallpapers.TestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ParallaxWallpaperTest {
    @Rule
    public TestServer server = new TestServer();
    private Application app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Copies each named image to files/<id>/<name>/wallpaper.png and returns the paths in argument
     * order, so the first name is the back layer. The id keeps two sets apart, as with 1000 and
     * 2000 in the first test. Files.copy is called without a replace option and throws if the
     * target already exists, so the same id and name can be used only once per test.
     */
    private List<String> layers(int id, String... names) throws Exception {
        List<String> paths = new ArrayList<>();
        for (String name : names) {
            File layer = new File(app.getFilesDir(), id + "/" + name + "/wallpaper.png");
            // Files.copy does not create missing parent folders, so the id and name folders are
            // made first.
            layer.getParentFile().mkdirs();
            Files.copy(new File("stubs/server/media/" + name + ".png").toPath(), layer.toPath());
            paths.add(layer.getPath());
        }
        return paths;
    }

    @Test
    public void appliedLayersAreLoadedCroppedCachedAndMoveWithTheOffsetsAndASecondSetReplacesThem() throws Exception {
        List<String> paths = layers(1000, "layer_back", "layer_middle", "layer_front");
        Wallpaper3DManager manager = new Wallpaper3DManager(app, new GLSurfaceView(app), null);
        manager.setSystemWallpaper(paths);
        // The applied list is stored as the Gson JSON of the same path list, in the same order,
        // under the key wallpaper_image_path_applied.
        assertEquals(new Gson().toJson(paths), AppPreferences.getInstance(app).getString("wallpaper_image_path_applied"));
        assertEquals(new ComponentName(app, Wallpaper3DService.class), shadowOf(app).getNextStartedActivity()
                .getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // The wallpaper's engine shows the stored layers on its first frame.
        Wallpaper3DService.Wallpaper3DEngine engine = (Wallpaper3DService.Wallpaper3DEngine)
                Robolectric.buildService(Wallpaper3DService.class).create().get().onCreateEngine();
        // The engine is driven as the system would: created with its own surface holder, then made
        // visible, before its renderer is used. This is the engine's own manager and renderer,
        // separate from the manager built above.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        ParallaxRenderer renderer = engine.manager.renderer;
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 180, 320);
        renderer.onDrawFrame(null);
        assertEquals(3, renderer.layers.length);
        // 360 x 640 sources on a 180 x 320 surface: same aspect, scaled down, one tile each.
        assertEquals(180, renderer.layers[2].imageWidth);
        assertEquals(320, renderer.layers[2].imageHeight);
        // Each layer's cropped copy is written beside its source, under three-d-cache, at the
        // surface width of 180 rather than the source width of 360.
        Bitmap cached = BitmapFactory.decodeFile(new File(app.getFilesDir(), "1000/layer_front/three-d-cache/wallpaper.png").getPath());
        assertEquals(180, cached.getWidth());

        // After new offsets, one run of frameTask and one frame move the accumulated position:
        // accumX must differ from its earlier value, and accumY must rise above zero.
        renderer.updateOffsets(0.4f, 0.3f);
        float before = renderer.accumX;
        renderer.frameTask.run();
        renderer.onDrawFrame(null);
        // With a delta of 0f, any change in accumX at all passes.
        assertNotEquals(before, renderer.accumX, 0f);
        assertTrue(renderer.accumY > 0);

        // Set again from the preview, the running engine is only hidden and shown.
        manager.setSystemWallpaper(layers(2000, "still_red"));
        // A hide and show cycle is all the engine gets; after it, the single still_red layer
        // replaces the three earlier ones and gets its own cache file under the 2000 folder.
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        renderer.onDrawFrame(null);
        assertEquals(1, renderer.layers.length);
        assertTrue(new File(app.getFilesDir(), "2000/still_red/three-d-cache/wallpaper.png").exists());
    }

    @Test
    public void imageWiderThanTheSurfaceIsCroppedToItsAspect() throws Exception {
        File image = new File(app.getFilesDir(), "still_red.png");
        Files.copy(new File("stubs/server/media/still_red.png").toPath(), image.toPath());
        ParallaxRenderer renderer = new Wallpaper3DManager(app, new GLSurfaceView(app), null).renderer;
        // The target size must be set before loadBitmap, which crops to it; for a 90 x 320 surface
        // the result is exactly 90 x 320.
        renderer.onSurfaceChanged(null, 90, 320);
        Bitmap bitmap = renderer.loadBitmap(image.getPath());
        assertEquals(90, bitmap.getWidth());
        assertEquals(320, bitmap.getHeight());

        // Turned, the surface gets a copy of its own, not the one cached for the old size.
        renderer.onSurfaceChanged(null, 320, 90);
        bitmap = renderer.loadBitmap(image.getPath());
        assertEquals(320, bitmap.getWidth());
        assertEquals(90, bitmap.getHeight());
    }

    @Test
    public void bitmapLargerThanOneTileIsSplitWithPartialEdgeTiles() {
        int saved = BitmapTiles.defaultGridSize;
        // defaultGridSize is static and shared, so it is saved and then restored in finally, even
        // if an assertion fails. With a grid of 128, 300 wide gives 3 tiles (128, 128 and 44) and
        // 200 high gives 2 tiles (128 and 72), and each tile must get a non-zero texture id.
        BitmapTiles.defaultGridSize = 128;
        try {
            BitmapTiles tiles = new BitmapTiles(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
            assertEquals(3, tiles.tilesX);
            assertEquals(2, tiles.tilesY);
            for (int id : tiles.textureIds) {
                assertNotEquals(0, id);
            }
        } finally {
            BitmapTiles.defaultGridSize = saved;
        }
    }
}

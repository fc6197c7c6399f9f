/*
 * Covers the video, camera and auto-switching live wallpapers.
 * BaseWallpaperManager.changeLiveWallpaper opens the system chooser for a given service.
 * WallpaperVideoManager plays the path stored in AppPreferences. The camera engine opens the
 * camera chosen in preferences. AutoWallpaperManager rotates through stored video paths on a
 * timer. ShadowMediaPlayer must know a data source's media info before a player can prepare it, so
 * every video path is registered first. Idling the main looper runs posted work and, in the auto
 * test, advances time.
 */
package com.taldatec.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Looper;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.taldatec.wallpaper.camera.WallpaperCameraManager;
import com.taldatec.wallpaper.camera.WallpaperCameraService;
import com.taldatec.wallpaper.common.AppPreferences;
import com.taldatec.wallpaper.common.AutoWallpaperManager;
import com.taldatec.wallpaper.video.AutoVideoService;
import com.taldatec.wallpaper.video.WallpaperVideoManager;
import com.taldatec.wallpaper.video.WallpaperVideoService;

import com.norvenor.live.wallpapers.TestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LiveWallpaperTest {
    @Rule
    public TestServer server = new TestServer();
    private Application app;
    /**
     * An absolute path, so it equals the data source string the player records.
     */
    private final String video = new File("stubs/server/media/lighting.mp4").getAbsolutePath();

    @Before
    public void freshPreferences() {
        app = RuntimeEnvironment.getApplication();
        // MediaInfo(1000, 0) gives a one-second duration and no preparation delay, so prepare
        // completes as soon as the looper idles.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private ComponentName chooserTarget() {
        // getNextStartedActivity removes the intent it returns, so this is called exactly once per
        // launch.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        return intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
    }

    /** A player that records the surfaces it is given. */
    private static MediaPlayer recordingPlayer(List<Surface> surfaces) {
        // Records each surface before passing it on, so the player still behaves normally.
        return new MediaPlayer() {
            @Override
            public void setSurface(Surface surface) {
                surfaces.add(surface);
                super.setSurface(surface);
            }
        };
    }

    @Test
    public void appliedVideoPlaysOnTheEngineSurfaceAgainAfterAReset() {
        // The manager reads this applied-path key to know which file to play.
        AppPreferences.getInstance(app).putString("wallpaper_media_path_applied", video);
        BaseWallpaperManager.changeLiveWallpaper(app, WallpaperVideoService.class);
        assertEquals(new ComponentName(app, WallpaperVideoService.class), chooserTarget());

        WallpaperVideoManager manager = new WallpaperVideoManager(app, false);
        List<Surface> surfaces = new ArrayList<>();
        // The recording player and a surface are injected before prepare, so the prepare path uses
        // them.
        manager.mediaPlayer = recordingPlayer(surfaces);
        manager.surface = new Surface(new SurfaceTexture(0));
        manager.prepareMediaPlayer();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowMediaPlayer player = shadowOf(manager.mediaPlayer);
        assertEquals(DataSource.toDataSource(video), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        // Applying again resets the player; the surface must come back with the new prepare.
        surfaces.clear();
        // Writing the wallpaper preference, here with the value next, makes the manager reset and
        // prepare again; after idling, the same shadow player is back in STARTED.
        AppPreferences.getInstance(app).putString("wallpaper", "next");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // assertSame checks that the manager's own Surface object is handed to the player again,
        // not a new one.
        assertSame(manager.surface, surfaces.get(surfaces.size() - 1));
    }

    @Test
    public void cameraWallpaperOpensTheStoredCameraOnceOnItsSurface() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // A front-facing camera is registered at id 1, and 1 is stored as the facing preference
        // the engine reads.
        ShadowCamera.addCameraInfo(1, front);
        AppPreferences.getInstance(app).prefs.edit().putInt("wallpaper_camera_facing", 1).apply();
        BaseWallpaperManager.changeLiveWallpaper(app, WallpaperCameraService.class);
        assertEquals(new ComponentName(app, WallpaperCameraService.class), chooserTarget());

        // The system binds the chosen wallpaper and attaches an engine (onCreate), then shows it.
        WallpaperCameraService service = Robolectric.buildService(WallpaperCameraService.class).create().get();
        IWallpaperEngine[] attached = new IWallpaperEngine[1];
        // Binds through IWallpaperService the way the system does and keeps the engine handed to
        // attachEngine. The arguments are a wallpaper window, not a preview, 360x640, the default
        // display and the system flag.
        IWallpaperService.Stub.asInterface(service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE))).attach(new IWallpaperConnection.Default() {
            @Override
            public void attachEngine(IWallpaperEngine engine, int displayId) {
                attached[0] = engine;
            }
        }, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, false, 360, 640, new Rect(), Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null);
        // attach posts engine creation to the main looper, so it must idle before attached holds
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
        // The IWallpaperEngine wrapper keeps the real WallpaperService.Engine in its mEngine
        // field.
        WallpaperCameraService.WallpaperCameraEngine engine = ReflectionHelpers.getField(attached[0], "mEngine");
        // The camera opened during creation is kept to check that showing the wallpaper releases
        // it.
        Camera first = engine.cameraManager.camera;
        engine.onVisibilityChanged(true);
        WallpaperCameraManager manager = engine.cameraManager;
        // On becoming visible, the first camera is released, camera 1 is opened, and its preview
        // runs on the engine's own SurfaceHolder.
        assertTrue(shadowOf(first).isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertSame(engine.getSurfaceHolder(), shadowOf(manager.camera).getPreviewDisplay());
        assertTrue(shadowOf(manager.camera).isPreviewing());
    }

    @Test
    public void autoVideoSwitchesToTheNextStoredPathAfterItsInterval() throws Exception {
        // A copy gives a second, distinct path with playable content.
        File copy = new File(app.getFilesDir(), "second.mp4");
        java.nio.file.Files.copy(new File(video).toPath(), copy.toPath());
        String second = copy.getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(second), new ShadowMediaPlayer.MediaInfo(1000, 0));
        AutoWallpaperManager auto = AutoWallpaperManager.get();
        // Switching is turned on with a one-minute interval and two paths in order, first video
        // then second.
        auto.setOpenStatus(app, true);
        auto.setInternal(app, "1 Minute");
        auto.addAutoPath(app, false, video, 5);
        auto.addAutoPath(app, false, second, 5);
        // Setting the wallpaper component needs this permission; the test makes AutoVideoService
        // the current wallpaper.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, AutoVideoService.class));

        AutoVideoService service = Robolectric.buildService(AutoVideoService.class).create().get();
        AutoVideoService.AutoVideoEngine engine = (AutoVideoService.AutoVideoEngine) service.onCreateEngine();
        // A fresh manager with a plain player replaces whatever the engine would build, so
        // switching runs without a surface.
        engine.videoManager = new WallpaperVideoManager(app, false);
        engine.videoManager.mediaPlayer = new MediaPlayer();
        // Hidden, so the switched videos are prepared but not played.
        engine.videoManager.paused = true;
        engine.scheduleAutoChange();

        // Trace: at 59 s nothing is applied yet (getString gives "" for the unset key), at 60 s
        // the first path is applied, and after another minute the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("", AppPreferences.getInstance(app).getString("wallpaper_media_path_applied"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(video, AppPreferences.getInstance(app).getString("wallpaper_media_path_applied"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(second, AppPreferences.getInstance(app).getString("wallpaper_media_path_applied"));
    }

    @Test
    public void autoIntervalIsReadInMinutes() {
        AutoWallpaperManager auto = AutoWallpaperManager.get();
        // Before anything is set the interval is 20; "2 Hour" becomes 2 * 60 = 120 and "15 Minute"
        // stays 15, so the unit word decides the multiplier.
        assertEquals(20, auto.getInternal(app));
        auto.setInternal(app, "2 Hour");
        assertEquals(120, auto.getInternal(app));
        auto.setInternal(app, "15 Minute");
        assertEquals(15, auto.getInternal(app));
        // Switching is off by default, since nothing here turned it on.
        assertFalse(auto.isOpen(app));
    }
}

package com.taldatec.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.taldatec.wallpaper.camera.WallpaperCameraManager;
import com.taldatec.wallpaper.camera.WallpaperCameraService;
import com.taldatec.wallpaper.common.AppPreferences;
import com.taldatec.wallpaper.common.AutoWallpaperManager;
import com.taldatec.wallpaper.image4k.WallpaperSetter;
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

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LiveWallpaperTest {
    @Rule
    public TestServer server = new TestServer();
    private Application app;
    private final String video = new File("stubs/server/media/lighting.mp4").getAbsolutePath();

    @Before
    public void freshPreferences() {
        app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private ComponentName chooserTarget() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        return intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
    }

    /** A player that records the surfaces it is given. */
    private static MediaPlayer recordingPlayer(List<Surface> surfaces) {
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
        AppPreferences.getInstance(app).putString("wallpaper_media_path_applied", video);
        BaseWallpaperManager.changeLiveWallpaper(app, WallpaperVideoService.class);
        assertEquals(new ComponentName(app, WallpaperVideoService.class), chooserTarget());

        WallpaperVideoManager manager = new WallpaperVideoManager(app, false);
        List<Surface> surfaces = new ArrayList<>();
        manager.mediaPlayer = recordingPlayer(surfaces);
        manager.surface = new Surface(new SurfaceTexture(0));
        manager.prepareMediaPlayer();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowMediaPlayer player = shadowOf(manager.mediaPlayer);
        assertEquals(DataSource.toDataSource(video), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        // Applying again resets the player; the surface must come back with the new prepare.
        surfaces.clear();
        AppPreferences.getInstance(app).putString("wallpaper", "next");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertSame(manager.surface, surfaces.get(surfaces.size() - 1));
    }

    @Test
    public void cameraWallpaperOpensTheStoredCameraOnceOnItsSurface() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        AppPreferences.getInstance(app).prefs.edit().putInt("wallpaper_camera_facing", 1).apply();
        BaseWallpaperManager.changeLiveWallpaper(app, WallpaperCameraService.class);
        assertEquals(new ComponentName(app, WallpaperCameraService.class), chooserTarget());

        SurfaceHolder holder = new SurfaceView(app).getHolder();
        WallpaperCameraManager manager = new WallpaperCameraManager(app, holder, 0, false);
        manager.openCamera();
        Camera first = manager.camera;
        // Shown again while still open: the old camera is released before the new one opens.
        manager.openCamera();
        assertTrue(shadowOf(first).isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertSame(holder, shadowOf(manager.camera).getPreviewDisplay());
        assertTrue(shadowOf(manager.camera).isPreviewing());
    }

    @Test
    public void stillImageBecomesTheSystemWallpaperAndAMissingFileSetsNothing() throws Exception {
        WallpaperManager wallpapers = WallpaperManager.getInstance(app);
        try {
            WallpaperSetter.setStaticWallpaper(app, "stubs/server/media/none.png");
            throw new AssertionError("no exception");
        } catch (IOException expected) {
            assertNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        }
        WallpaperSetter.setStaticWallpaper(app, "stubs/server/media/still_red.png");
        assertEquals(360, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
    }

    @Test
    public void autoVideoSwitchesToTheNextStoredPathAfterItsInterval() throws Exception {
        File copy = new File(app.getFilesDir(), "second.mp4");
        java.nio.file.Files.copy(new File(video).toPath(), copy.toPath());
        String second = copy.getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(second), new ShadowMediaPlayer.MediaInfo(1000, 0));
        AutoWallpaperManager auto = AutoWallpaperManager.get();
        auto.setOpenStatus(app, true);
        auto.setInternal(app, "1 Minute");
        auto.addAutoPath(app, false, video, 5);
        auto.addAutoPath(app, false, second, 5);
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, AutoVideoService.class));

        AutoVideoService service = Robolectric.buildService(AutoVideoService.class).create().get();
        AutoVideoService.AutoVideoEngine engine = (AutoVideoService.AutoVideoEngine) service.onCreateEngine();
        engine.videoManager = new WallpaperVideoManager(app, false);
        engine.videoManager.mediaPlayer = new MediaPlayer();
        // Hidden, so the switched videos are prepared but not played.
        engine.videoManager.paused = true;
        engine.scheduleAutoChange();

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
        assertEquals(20, auto.getInternal(app));
        auto.setInternal(app, "2 Hour");
        assertEquals(120, auto.getInternal(app));
        auto.setInternal(app, "15 Minute");
        assertEquals(15, auto.getInternal(app));
        assertFalse(auto.isOpen(app));
    }
}

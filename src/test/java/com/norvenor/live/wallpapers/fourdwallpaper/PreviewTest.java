/*
 * Opens each wallpaper preview screen with a parcelable item and checks its download, display and
 * apply paths. Items are parsed from JSON whose MEDIA/ prefix is rewritten to the test server's
 * media path, so every download is served by the stub. Applying a live wallpaper must start the
 * live-wallpaper picker naming the right service, which chooser() reads back. GL, surface and
 * camera callbacks are fired by hand, since nothing drives them in the test environment.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import static com.norvenor.live.wallpapers.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.gson.Gson;
import com.norvenor.live.wallpapers.TestServer;
import com.norvenor.live.wallpapers.constants.RewardVideoManager;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;
import com.taldatec.clockwallpaper.clock.ClockWallpaperController;
import com.taldatec.clockwallpaper.clock.ClockWallpaperItem;
import com.taldatec.clockwallpaper.clock.ClockWallpaperService;
import com.taldatec.wallpaper.camera.WallpaperCameraService;
import com.taldatec.wallpaper.common.AppPreferences;
import com.taldatec.wallpaper.texture3d.ParallaxRenderer;
import com.taldatec.wallpaper.texture3d.Wallpaper3DService;
import com.taldatec.wallpaper.video.WallpaperVideoService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PreviewTest {
    @Rule
    public TestServer server = new TestServer();

    private <T> T bean(String json, Class<T> type) {
        // Each MEDIA/ prefix is rewritten to the server's media path before Gson parses the item.
        return new Gson().fromJson(json.replace("MEDIA/", server.base + "media/"), type);
    }

    private static <T extends Activity> T open(Class<T> screen, String key, android.os.Parcelable item) {
        // Every screen gets the item under the given key plus position 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, item).putExtra("position", 0);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ComponentName chooser(Activity from) {
        // Takes the next started activity, requires the change-live-wallpaper action and returns
        // the component it names.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        return intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
    }

    private static ShadowSurfaceView.FakeSurfaceHolder holder(SurfaceView view) {
        // Robolectric's fake holder lets tests list registered callbacks and emit surface events.
        return shadowOf(view).getFakeSurfaceHolder();
    }

    @Test
    public void threeDPreviewDownloadsItsLayersAfterAFailedTryAndSetsThem() throws Exception {
        ThreeDWallpaperItem.DataBean item = bean("{\"id\":1000,\"title\":\"Layer 1\",\"pictures\":{\"layer1\":\"MEDIA/layer_back.png\","
                + "\"layer2\":\"MEDIA/layer_middle.png\",\"layer3\":\"MEDIA/layer_front.png\"}}", ThreeDWallpaperItem.DataBean.class);
        // The server is down first, so the first download fails and the reload path is covered.
        server.stop();
        ThreeDPreViewActivity preview = open(ThreeDPreViewActivity.class, "wallpaper", item);
        waitFor(() -> preview.loadFailLayout.getVisibility() == View.VISIBLE);
        server.start();
        preview.findViewById(R.id.tv_reload).performClick();
        // Once wallpaperManager exists, progress must read the full 100.
        waitFor(() -> preview.wallpaperManager != null);
        assertEquals(100, preview.progressBar.getProgress());

        // The GL thread's part: the first frame loads the downloaded layers.
        ParallaxRenderer renderer = preview.wallpaperManager.renderer;
        // No GL thread runs, so the renderer callbacks are called by hand with a null GL object.
        renderer.onSurfaceChanged(null, 180, 320);
        renderer.onDrawFrame(null);
        // Idling runs what the frame posted to the main thread before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, renderer.layers.length);
        assertEquals(View.GONE, preview.loadingLayout.getVisibility());
        assertEquals(View.VISIBLE, preview.setWallpaperLayout.getVisibility());

        preview.setWallpaperLayout.performClick();
        // The applied image paths are stored as the Gson JSON of wallpaperFiles.
        assertEquals(new Gson().toJson(preview.wallpaperFiles),
                AppPreferences.getInstance(preview).getString("wallpaper_image_path_applied"));
        assertEquals(new ComponentName(preview, Wallpaper3DService.class), chooser(preview));
        assertEquals(101, shadowOf(preview).getResultCode());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void fourKPreviewShowsTheImageAndSetsItAsTheSystemWallpaper() {
        FourKWallpaperItem.DataBean item = bean("{\"id\":3000,\"title\":\"Still 1\",\"preview\":\"MEDIA/still_red.png\"}", FourKWallpaperItem.DataBean.class);
        FourKPreViewActivity preview = open(FourKPreViewActivity.class, "wallpaper", item);
        waitFor(() -> preview.setWallpaperLayout.getVisibility() == View.VISIBLE);
        assertNotNull(preview.imageView.getDrawable());
        // Setting the wallpaper writes a bitmap to the system slot and finishes the screen.
        preview.setWallpaperLayout.performClick();
        assertEquals(360, shadowOf(WallpaperManager.getInstance(preview)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void lightingPreviewPlaysTheVideoAndSetsTheVideoWallpaper() {
        // Every source reports a 1000 ms duration, so the shadow player can prepare and reach
        // STARTED.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        LightingWallpaperItem.DataBean item = bean("{\"id\":2000,\"title\":\"Lighting 1\",\"preview\":\"MEDIA/lighting.mp4\"}", LightingWallpaperItem.DataBean.class);
        LightingPreViewActivity preview = open(LightingPreViewActivity.class, "wallpaper", item);
        waitFor(() -> preview.setWallpaperLayout.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, preview.surfaceView.getVisibility());
        // The video manager must be registered as the surface's callback.
        assertTrue(holder(preview.surfaceView).getCallbacks().contains(preview.wallpaperVideoManager));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(preview.wallpaperVideoManager.mediaPlayer).getState());

        preview.setWallpaperLayout.performClick();
        // The stored media path is the downloaded localPath.
        assertEquals(preview.localPath, AppPreferences.getInstance(preview).getString("wallpaper_media_path_applied"));
        assertEquals(new ComponentName(preview, WallpaperVideoService.class), chooser(preview));
    }

    @Test
    public void clockPreviewDrawsTheClockAndSetsTheClockWallpaper() {
        String json = "{\"id\":4001,\"preview\":\"MEDIA/clock_preview.png\",\"bg\":\"MEDIA/clock_bg.png\","
                + "\"clockDial\":\"MEDIA/clock_dial.png\",\"hourImg\":\"MEDIA/clock_hour.png\",\"minImg\":\"MEDIA/clock_min.png\","
                + "\"secImg\":\"MEDIA/clock_sec.png\",\"hasNumTime\":true,\"withAMPM\":true,\"clock_dial_top\":320,"
                + "\"clock_dial_bottom\":320,\"clock_dial_left\":180,\"clock_dial_right\":180,\"clock_size\":120}";
        ClockWallpaperItem item = bean(json, ClockWallpaperItem.class);
        ClockPreviewActivity preview = open(ClockPreviewActivity.class, "wallpaper", item);
        waitFor(() -> preview.setWallpaperButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, preview.loadingLayout.getVisibility());
        // Emitting a 360 by 640 surface sizes the renderer, after which the dial bitmap is 240
        // wide.
        holder(preview.surfaceView).emitSurfaceChanged(0, 360, 640);
        assertEquals(240, preview.wallpaperManager.renderer.view.clockDialBitmap.getWidth());

        preview.setWallpaperButton.performClick();
        // The applied item is read back from JSON. Its native hour path must be the one this
        // screen downloaded.
        ClockWallpaperItem stored = new Gson().fromJson(AppPreferences.getInstance(preview).getString(ClockWallpaperController.KEY_APPLIED), ClockWallpaperItem.class);
        assertEquals(preview.clockPath.getHourPath(), stored.getNativeClockPath().getHourPath());
        assertEquals(new ComponentName(preview, ClockWallpaperService.class), chooser(preview));
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());

        // A clock with no second hand cannot be drawn, and the screen says so.
        ClockWallpaperItem noSecondHand = bean(json.replace("MEDIA/clock_sec.png", ""), ClockWallpaperItem.class);
        ClockPreviewActivity noSeconds = open(ClockPreviewActivity.class, "wallpaper", noSecondHand);
        waitFor(() -> noSeconds.loadFailLayout.getVisibility() == View.VISIBLE);
        // On failure the loading layout is hidden as well.
        assertEquals(View.GONE, noSeconds.loadingLayout.getVisibility());
    }

    @Test
    public void cameraPreviewShowsTheCameraAndSetsItAfterTheReward() {
        Application app = RuntimeEnvironment.getApplication();
        // The camera permission is granted and camera 0 registered before the activity starts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        CameraPreviewActivity preview = Robolectric.buildActivity(CameraPreviewActivity.class).setup().get();
        SurfaceHolder holder = preview.surfaceView.getHolder();
        // Firing surfaceCreated on every callback lets the camera manager attach its preview to
        // this holder.
        for (SurfaceHolder.Callback callback : holder(preview.surfaceView).getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertSame(holder, shadowOf(preview.cameraManager.camera).getPreviewDisplay());

        // The reward ad is given a current activity and loaded, and idling lets that finish before
        // the tap.
        RewardVideoManager.currentActivity = preview;
        RewardVideoManager.getInstance().ensureLoaded();
        shadowOf(Looper.getMainLooper()).idle();
        preview.setWallpaperButton.performClick();
        assertTrue(preview.rewardDialog.isShowing());
        preview.rewardDialog.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the reward, facing 0 is stored and the camera wallpaper service is offered.
        assertEquals(0, AppPreferences.getInstance(preview).getInt("wallpaper_camera_facing", -1));
        assertEquals(new ComponentName(preview, WallpaperCameraService.class), chooser(preview));
    }
}

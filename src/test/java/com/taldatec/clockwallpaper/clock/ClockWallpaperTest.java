/*
 * Exercises the clock live wallpaper at three levels. ClockWallpaperView draws a
 * ClockWallpaperItem. ClockWallpaperController saves an item and opens the live-wallpaper picker.
 * The ClockWallpaperService engine redraws on the main looper. Items are built from JSON with Gson
 * plus a NativeClockPath pointing at PNGs under stubs/server/media. RecordingCanvas logs each
 * drawBitmap, rotate and drawText call, so tests can check the layers drawn, the hand angles and
 * the time text. The draw helper recomputes the expected angles from the view's own calendar, so
 * results do not depend on when the test runs.
 */
package com.taldatec.clockwallpaper.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ClockWallpaperTest {
    @Rule
    public TestServer server = new TestServer();
    private Application app;
    private ClockWallpaperItem item;

    /** A canvas that records the bitmaps, rotations and texts drawn on it. */
    static class RecordingCanvas extends Canvas {
        final List<Bitmap> bitmaps = new ArrayList<>();
        final List<Float> rotations = new ArrayList<>();
        final List<String> texts = new ArrayList<>();

        RecordingCanvas() {
            // A real 360x640 backing bitmap keeps the delegated super calls drawing normally, at
            // the same size the view is laid out for.
            super(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888));
        }

        /**
         * Each override records its argument before delegating, so drawing behaves as on a plain
         * canvas and the lists keep call order.
         */
        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            bitmaps.add(bitmap);
            super.drawBitmap(bitmap, left, top, paint);
        }

        @Override
        public void rotate(float degrees) {
            rotations.add(degrees);
            super.rotate(degrees);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            super.drawText(text, x, y, paint);
        }
    }

    @Before
    public void clockItem() {
        app = RuntimeEnvironment.getApplication();
        // clock_size 120 is the value the dial-width assertion depends on, and 4001 is the id
        // later read back from the running engine.
        item = clock(4001, 120);
    }

    private static ClockWallpaperItem clock(int id, int size) {
        // The trailing slash lets each image name be appended directly to form an absolute file
        // path.
        String media = new File("stubs/server/media").getAbsolutePath() + "/";
        // hasNumTime and withAMPM make the view draw a 12-hour text with am/pm, which the
        // noon/midnight test reads as the first drawn text.
        ClockWallpaperItem item = new Gson().fromJson("{\"id\":" + id + ",\"hasNumTime\":true,\"withAMPM\":true,\"clock_dial_top\":320,"
                + "\"clock_dial_bottom\":320,\"clock_dial_left\":180,\"clock_dial_right\":180,\"clock_size\":" + size + "}", ClockWallpaperItem.class);
        NativeClockPath path = new NativeClockPath();
        path.setBgPath(media + "clock_bg.png");
        path.setClockdialPath(media + "clock_dial.png");
        path.setHourPath(media + "clock_hour.png");
        path.setMinPath(media + "clock_min.png");
        path.setSecPath(media + "clock_sec.png");
        item.setNativeClockPath(path);
        return item;
    }

    private RecordingCanvas draw() {
        ClockWallpaperView view = new ClockWallpaperView(app, item);
        // The view is sized to the same 360x640 as the canvas, since the dial scaling is computed
        // from the view width.
        view.layoutForSize(360, 640);
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);
        // Using the calendar the view drew with keeps the expected angles exact even if the clock
        // ticks between drawing and checking.
        Calendar now = view.calendar;
        float minute = now.get(Calendar.MINUTE) * 6f;
        float second = now.get(Calendar.SECOND) * 6f;
        // Order is hour, minute, second. At 15:30:15, minute is 180 and second is 90, so the hour
        // angle is 180/12 + 15*30 = 465 (past 360 is fine for rotate), the minute angle is 180 +
        // 90/60 = 181.5, and the second angle is 90.
        float[] expected = {minute / 12f + now.get(Calendar.HOUR_OF_DAY) * 30f, minute + second / 60f, second};
        // Exactly three rotations means one per hand, with no extra rotate calls.
        assertEquals(3, canvas.rotations.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i], canvas.rotations.get(i), 0.01f);
        }
        return canvas;
    }

    @Test
    public void clockDrawsItsFivePartsWithTheHandsAtTheTime() {
        RecordingCanvas canvas = draw();
        // Five bitmaps are drawn, one per NativeClockPath image, and the first, the background,
        // spans the full 360 width.
        assertEquals(5, canvas.bitmaps.size());
        assertEquals(360, canvas.bitmaps.get(0).getWidth());
        // The dial is scaled to clock_size / dial_left of the view width: 360 * 120 / 180.
        assertEquals(240, canvas.bitmaps.get(1).getWidth());
    }

    @Test
    public void twelveHourTextShowsTwelveAtNoonAndMidnight() {
        TimeZone saved = TimeZone.getDefault();
        try {
            for (int hour : new int[]{12, 0}) {
                // The offset picks a zone where local time is the wanted hour. With UTC at 20 and
                // hour 12: ((12-20)%24+24)%24 = 16, which is over 12, so the zone is GMT-08:00.
                // For hour 0: (-20%24+24)%24 = 4, giving GMT+04:00. "%+03d" always writes a sign
                // and two digits.
                int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
                int offset = ((hour - utcHour) % 24 + 24) % 24;
                TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
                String text = draw().texts.get(0);
                // Both noon and midnight must read 12, not 0, with pm and am in lower case; the
                // drawn text is the failure message, so a failing run shows it.
                assertTrue(text, text.startsWith("12:") && text.endsWith(hour == 12 ? "pm" : "am"));
            }
        } finally {
            // The default zone is JVM-wide, so it is restored even when an assertion fails, or
            // later tests would run in the shifted zone.
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void savedClockIsDrawnOnceASecondAndASecondSavedClockReplacesIt() {
        ClockWallpaperController controller = new ClockWallpaperController(app);
        // Saving launches the picker with an intent whose live-wallpaper extra names
        // ClockWallpaperService.
        controller.saveAndLaunchPicker(item);
        assertEquals(new ComponentName(app, ClockWallpaperService.class), shadowOf(app).getNextStartedActivity()
                .getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        TestHolder holder = new TestHolder();
        ClockWallpaperService service = Robolectric.buildService(ClockWallpaperService.class).create().get();
        ClockWallpaperService.ClockEngine engine = (ClockWallpaperService.ClockEngine) service.onCreateEngine();
        // The engine lifecycle is driven by hand in system order: create, surface change, the
        // callbacks registered on the holder, then visibility; idling the main looper runs the
        // queued first frame.
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, 0, 360, 640);
        for (SurfaceHolder.Callback callback : holder.callbacks) {
            callback.surfaceChanged(holder, 0, 360, 640);
        }
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, holder.canvases.get(0).bitmaps.size());
        // The engine's renderer shows id 4001, so the engine loaded the item saved just before.
        assertEquals(4001, engine.controller.renderer.view.clockId);
        // One redraw is pending at a time.
        int pending = 0;
        // Walks the main looper's queue, a linked list reached through the mMessages and next
        // fields, and counts messages whose callback is the renderer itself.
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
            if (m.getCallback() == engine.controller.renderer) pending++;
        }
        assertEquals(1, pending);

        // Set again from the preview, the running engine is only hidden and shown.
        controller.saveAndLaunchPicker(clock(4002, 90));
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        RecordingCanvas last = holder.canvases.get(holder.canvases.size() - 1);
        assertEquals(4002, engine.controller.renderer.view.clockId);
        // The dial of the second clock: 360 * 90 / 180.
        assertEquals(180, last.bitmaps.get(1).getWidth());
    }

    /** The engine's surface: hands out a new recording canvas for each drawing. */
    static class TestHolder implements SurfaceHolder {
        /**
         * Callbacks are kept so the test can fire surfaceChanged itself, since no real surface
         * exists to do it.
         */
        final List<Callback> callbacks = new ArrayList<>();
        final List<RecordingCanvas> canvases = new ArrayList<>();

        @Override public void addCallback(Callback callback) { callbacks.add(callback); }
        @Override public void removeCallback(Callback callback) { callbacks.remove(callback); }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        /**
         * Every lock hands out a new RecordingCanvas, so canvases.get(0) is the first frame and
         * the last element is the latest one.
         */
        @Override public Canvas lockCanvas() {
            canvases.add(new RecordingCanvas());
            return canvases.get(canvases.size() - 1);
        }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public void unlockCanvasAndPost(Canvas canvas) { }
        /**
         * The frame matches the 360x640 size used everywhere else in these tests.
         */
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, 360, 640); }
        @Override public Surface getSurface() { return null; }
    }
}

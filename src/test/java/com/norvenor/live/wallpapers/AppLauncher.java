/*
 * Models the activity back stack by hand. The stack holds one ActivityController per screen,
 * oldest first, and only the last one is resumed. Each pass of the run loop advances the main
 * looper, starts newly requested activities, removes finishing ones and shows the front screen.
 * show runs after every step but saves a picture only when the front screen's class or visible
 * texts change.
 */
package com.norvenor.live.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app the way a phone does and shows what it shows: the server replacement runs on this
 * machine, the Application starts, then the launcher intent; the main looper runs in real time,
 * started activities are brought to the front, and each new screen is printed with its texts and
 * saved as target/screens/NN-Name.png. Not a test; run it with
 *   mvn -q test -Dtest=AppLauncher [-Dlaunch.seconds=20]
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    @Rule
    public TestServer server = new TestServer();

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final File screens = new File("target/screens");
    /**
     * Class name and texts of the last saved screen. It starts empty, so the first screen is
     * always saved.
     */
    private String shown = "";
    /**
     * Number of pictures saved so far, which gives the NN prefix starting at 01.
     */
    private int count;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        System.out.println("server " + server.base);
        screens.mkdirs();
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // launch.seconds defaults to 20, so the loop runs for at most 20 000 ms of wall time. It
        // stops sooner if every activity finishes.
        long end = System.currentTimeMillis() + Long.getLong("launch.seconds", 20) * 1000;
        while (System.currentTimeMillis() < end && !stack.isEmpty()) {
            // Advancing the looper runs posted tasks, and the real sleep gives background threads
            // such as network callbacks time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            // Drains, in order, every intent the application has started since the last pass.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                start(next);
            }
            // A finishing activity is paused, stopped, destroyed and removed, wherever it sits in
            // the stack.
            stack.removeIf(controller -> {
                if (!controller.get().isFinishing()) return false;
                controller.pause().stop().destroy();
                return true;
            });
            if (!stack.isEmpty()) show(stack.get(stack.size() - 1).get());
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.get(i).pause().stop().destroy();
        }
    }

    /** What the activity manager does with an intent: brings the app's activity to the front. */
    private void start(Intent intent) throws Exception {
        // An intent with no component, such as an implicit one, or one aimed at another package is
        // only printed and never launched.
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            System.out.println("to another app: " + intent);
            return;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        // For a singleTask activity already in the stack, every screen above it is destroyed. The
        // existing instance then gets the intent through newIntent and resumes, instead of a
        // second instance being created.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && stack.get(i).get().getClass() == type) {
                while (stack.size() > i + 1) stack.remove(stack.size() - 1).pause().stop().destroy();
                stack.get(i).newIntent(intent).resume();
                show(stack.get(i).get());
                return;
            }
        }
        // The current front is paused and stopped before setup creates and resumes the new
        // activity, so at most one screen is resumed.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        stack.add(Robolectric.buildActivity(type, intent).setup());
        show(stack.get(stack.size() - 1).get());
    }

    /** Prints the front screen and saves a picture of it when it differs from the last one. */
    private void show(Activity front) throws Exception {
        List<String> texts = new ArrayList<>();
        collectTexts(front.getWindow().getDecorView(), texts);
        String screen = front.getClass().getSimpleName() + " " + texts;
        if (!screen.equals(shown)) {
            shown = screen;
            // count is incremented before formatting, so the first file is 01-ClassName.png and
            // the tenth is 10-ClassName.png.
            File png = new File(screens, String.format("%02d-%s.png", ++count, front.getClass().getSimpleName()));
            save(front.getWindow().getDecorView(), png);
            System.out.println(screen + "  -> " + png);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not shown or lies wholly off-screen adds nothing, and its children are
        // skipped too.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void save(View view, File file) throws Exception {
        // A view that has not been laid out has a width or height of 0, which createBitmap
        // rejects, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

/*
 * Gives each test a fresh device as a JUnit rule. before() first clears static singletons and
 * flags left by earlier tests in the shared class loader, then mounts external storage and starts
 * the stub WallpaperServer on stubs/server. The server's base URL reaches the app through the
 * ServerOverride system property. Tests may stop() and start() the server mid-test, and after()
 * undoes the shared settings. waitFor drives the main looper so callbacks posted from network
 * threads run.
 */
package com.norvenor.live.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.norvenor.live.wallpapers.constants.InterstitialManager;
import com.norvenor.live.wallpapers.constants.RewardVideoManager;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.BasePreference;
import com.norvenor.live.wallpapers.utils.GameListPresetLoader;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.sun.net.httpserver.HttpServer;
import com.taldatec.wallpaper.common.AppPreferences;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import ad.mobo.base.factory.PullFactory;
import ad.mobo.base.manager.AdManager;
import ad.mobo.base.manager.RequestPool;
import ad.mobo.network.ServerOverride;
import server.WallpaperServer;

/**
 * Plays the device's part for a test: storage mounted, the server replacement running on a free
 * port with the app pointed at it, and the app's process-wide singletons as a new process has them
 * (tests share one class loader). Test classes that start the app use @LazyApplication so that
 * MyApp starts after this rule.
 */
public class TestServer extends ExternalResource {
    /**
     * Null until the first start(). It is kept after stop() so the next start() can read and reuse
     * its port.
     */
    public HttpServer http;
    /**
     * Base URL of the running server. Tests also use it to build media links.
     */
    public String base;

    @Override
    protected void before() throws Throwable {
        // Reset comes first, before the server starts and before the lazy application is created,
        // so no cached state from a previous test is seen.
        newProcess();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        start();
    }

    /** Starts the server (again, after stop) on a free port. */
    public void start() throws Exception {
        // A restarted server keeps its port, so URLs it handed out work again.
        http = WallpaperServer.start(http == null ? 0 : http.getAddress().getPort(), Paths.get("stubs/server"));
        base = WallpaperServer.base(http);
        // Written on every start, so requests made after a restart still reach this server.
        System.setProperty(ServerOverride.PROPERTY, base);
    }

    /** Stops the server: requests now fail. */
    public void stop() {
        http.stop(0);
    }

    @Override
    protected void after() {
        // delayMillis is static, so a test that slows responses would otherwise slow every later
        // test.
        WallpaperServer.delayMillis = 0;
        System.clearProperty(ServerOverride.PROPERTY);
        http.stop(0);
    }

    private static void newProcess() throws Exception {
        // Retrofit picks its platform once, from the VM's name: on the device (Dalvik) it hands
        // answers to the main thread, as the app's callbacks expect.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        // The finally puts the real VM name back even if the builder throws, so only this one
        // construction sees Dalvik.
        try {
            new retrofit2.Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        // These two holders keep their instance in a field named sInstance that cannot be reached
        // directly, so reflection nulls it.
        for (Class<?> holder : new Class<?>[]{SPManager.class, BasePreference.class}) {
            java.lang.reflect.Field field = holder.getDeclaredField("sInstance");
            field.setAccessible(true);
            field.set(null, null);
        }
        AppPreferences.instance = null;
        GameListPresetLoader.preferences = null;
        InterstitialManager.instance = null;
        RewardVideoManager.instance = null;
        MyApp.testModeEnabled = false;
        // Flags return to all-on, because some tests switch them off.
        GrayStatus.ad_on = true;
        GrayStatus.game_tab = true;
        GrayStatus.push_H5 = true;
        PullFactory.secondaryInstance.pullClasses = null;
        RequestPool.instance.requests.clear();
        // The cache is replaced by a new empty pool instead of being cleared.
        RequestPool.instance.cache = new ad.mobo.pool.KeyedPool(0);
        AdManager.instance.setTestMode(false);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Ten-second wall-clock deadline, since the answers come from real server threads.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Each pass runs what the network threads have posted so far. The 5 ms sleep gives
            // them time to post more before the condition is checked again.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

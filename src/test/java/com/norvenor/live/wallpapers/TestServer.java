package com.norvenor.live.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import ad.mobo.network.ServerOverride;
import server.WallpaperServer;

/** Runs the server replacement on a free port and points the app at it, as the start command does. */
public class TestServer extends ExternalResource {
    public HttpServer http;
    public String base;

    @Override
    protected void before() throws Throwable {
        http = WallpaperServer.start(0, Paths.get("stubs/server"));
        base = WallpaperServer.base(http);
        System.setProperty(ServerOverride.PROPERTY, base);
    }

    @Override
    protected void after() {
        System.clearProperty(ServerOverride.PROPERTY);
        http.stop(0);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

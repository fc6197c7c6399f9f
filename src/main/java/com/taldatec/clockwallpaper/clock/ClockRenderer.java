/*
 * Drives clock redraws on the main thread: start posts run, which draws one frame on the locked
 * canvas and schedules the next at the coming whole second, and stop ends that chain. It also
 * listens to the holder, so a size change lays the view out again and redraws at once.
 */
package com.taldatec.clockwallpaper.clock;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

/** Draws a ClockWallpaperView on a surface about once a second while started. */
public final class ClockRenderer implements SurfaceHolder.Callback, Runnable {
    public final ClockWallpaperView view;
    public final SurfaceHolder holder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    public ClockRenderer(ClockWallpaperView view, SurfaceHolder holder) {
        this.view = view;
        this.holder = holder;
        holder.addCallback(this);
    }

    /** Lays the clock out for the surface size; an unknown (zero) size is ignored. */
    public void setSize(int width, int height) {
        if (width > 0 && height > 0) {
            view.layoutForSize(width, height);
        }
    }

    public void start() {
        // Keeps a second start from launching a second chain of runs.
        if (!running) {
            running = true;
            handler.post(this);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        // A run already queued when stop was called ends here.
        if (!running) return;
        // Null while the surface is not ready.
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            try {
                view.draw(canvas);
            } finally {
                // Unlocking in finally keeps the surface from staying locked if draw throws.
                holder.unlockCanvasAndPost(canvas);
            }
        }
        // Aims at the next whole second: at 250 ms past the second the delay is 750 ms. The next
        // run is scheduled even when the canvas was null.
        handler.postDelayed(this, 1000 - System.currentTimeMillis() % 1000);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        setSize(width, height);
        // Drops the queued run before drawing now, so the chain continues from this run alone;
        // before start, run returns at once and nothing is drawn.
        handler.removeCallbacks(this);
        run();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}

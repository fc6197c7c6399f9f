/*
 * Sets up a GLSurfaceView with an OpenGL ES 2.0 ParallaxRenderer that draws only when asked, and
 * ties it to the host's resume, pause and destroy calls. While resumed, rotation-vector readings
 * become roll and pitch offsets measured from the first reading, and a repeating 16 ms task on the
 * renderer's executor runs the frame task. onResume and onPause work as a pair: onPause
 * unregisters the listener and cancels the task, which lets the next onResume register and
 * schedule again. onDestroy shuts the executor down, so it must come last.
 */
package com.taldatec.wallpaper.texture3d;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.OwnerCallback;
import com.google.gson.Gson;
import com.taldatec.wallpaper.BaseWallpaperManager;
import com.taldatec.wallpaper.common.AppPreferences;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Drives a ParallaxRenderer on a GLSurfaceView: the rotation-vector sensor feeds the renderer's
 * offsets and the renderer's frame task runs about 60 times a second while resumed.
 */
public class Wallpaper3DManager extends BaseWallpaperManager implements SensorEventListener {
    public ParallaxRenderer renderer;
    public final GLSurfaceView view;
    private final SensorManager sensorManager;
    /** The orientation at the first reading after resuming; tilts are measured from it. */
    private float[] reference;

    public Wallpaper3DManager(Context context, GLSurfaceView view, OwnerCallback marker) {
        super(context);
        this.view = view;
        // The renderer must exist before setRenderer is called, and onResume and onPause rely on
        // it being non-null.
        renderer = new ParallaxRenderer(context, new Texture3DBinding(this, view, marker));
        // GLSurfaceView requires the client version to be set before setRenderer.
        view.setEGLContextClientVersion(2);
        view.setRenderer(renderer);
        // In this mode frames are drawn only when requestRender is called, which is why
        // applyLayers calls it.
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // An activity that is already resumed told the observer so before the renderer existed.
        if (context instanceof LifecycleOwner
                && ((LifecycleOwner) context).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            onResume();
        }
    }

    /** Draws the next frame, which loads the layers set on the renderer. */
    public void applyLayers() {
        view.requestRender();
    }

    /** Stores the layer paths for the 3D wallpaper and opens the live-wallpaper chooser on it. */
    public void setSystemWallpaper(List paths) {
        // The paths are stored as JSON under wallpaper_image_path_applied. Wallpaper3DService
        // reads this key back each time its engine becomes visible.
        AppPreferences.getInstance(context).putString("wallpaper_image_path_applied", new Gson().toJson(paths));
        changeLiveWallpaper(context, Wallpaper3DService.class);
    }

    @Override
    public void onResume() {
        if (renderer == null) return;
        view.onResume();
        // Clearing the reference makes the first reading after a resume the new zero, so the image
        // does not jump to match however the phone was tilted while paused.
        reference = null;
        // A device without a rotation-vector sensor registers no listener. The offsets then stay
        // as they are, but the frame task is still scheduled.
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
        // This check stops a second schedule when onResume runs twice without an onPause in
        // between, for example once from the constructor and once from the lifecycle.
        if (renderer.scheduledTask == null) {
            // A period of 16 ms gives 1000 / 16 = 62.5 runs a second, starting at once.
            renderer.scheduledTask = renderer.executor.scheduleAtFixedRate(renderer.frameTask, 0, 16, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void onPause() {
        if (renderer == null) return;
        view.onPause();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (renderer.scheduledTask != null) {
            // Passing false lets a frame that is already running finish. Setting the field to null
            // is what allows the next onResume to schedule again.
            renderer.scheduledTask.cancel(false);
            renderer.scheduledTask = null;
        }
    }

    @Override
    public void onDestroy() {
        if (renderer == null) return;
        onPause();
        renderer.executor.shutdown();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // getOrientation fills index 0 with azimuth, 1 with pitch and 2 with roll, all in radians.
        float[] rotation = new float[9];
        float[] orientation = new float[3];
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        SensorManager.getOrientation(rotation, orientation);
        if (reference == null) {
            // The first reading becomes the reference, so it produces offsets of 0. If roll was
            // 0.1 at the reference and is now 0.3, the x offset is 0.2.
            reference = orientation;
        }
        // Roll turns the phone left and right, pitch tilts it towards and away from the user.
        renderer.updateOffsets(orientation[2] - reference[2], orientation[1] - reference[1]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** Marks the callback that is told once the renderer has loaded a set of layers. */
    public interface Wallpaper3DMarker {
    }
}

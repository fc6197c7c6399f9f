/*
 * Shows a camera preview on a wallpaper surface. openCamera first releases any open camera and
 * pending retry. Outside preview mode it then reads the facing from preferences, opens that
 * camera, sets its orientation from the display rotation and binds it to the surface holder. Last
 * it starts preview, or retries every 500 ms if the open failed. releaseCamera cancels that retry
 * and frees the camera; the surface callbacks open on creation and release on destruction.
 */
package com.taldatec.wallpaper.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.taldatec.wallpaper.BaseWallpaperManager;
import com.taldatec.wallpaper.common.AppPreferences;

public class WallpaperCameraManager extends BaseWallpaperManager implements Camera.PreviewCallback, SurfaceHolder.Callback {

    /**
     * Camera id passed to Camera.open; outside preview mode it is overwritten from preferences on
     * each open.
     */
    public int cameraFacing;
    public Camera camera;
    public SurfaceHolder surfaceHolder;
    /**
     * When true, the facing given to the constructor is kept rather than read again from
     * preferences.
     */
    public boolean preview;
    /** retries a failed open until the camera is released */
    public final Handler retryHandler = new Handler();
    /**
     * The same Runnable instance is posted and removed, so removeCallbacks in releaseCamera
     * matches the pending retry.
     */
    public final Runnable retryOpen = this::openCamera;

    public WallpaperCameraManager(@NonNull Context context, SurfaceHolder surfaceHolder, int cameraFacing,boolean preview) {
        super(context);

        this.surfaceHolder = surfaceHolder;
        this.cameraFacing = cameraFacing;
        this.preview=preview;
    }

    /**
     * Drops a pending retry, and does nothing more when no camera is open, so it may be called
     * more than once.
     */
    public final void releaseCamera() {
        retryHandler.removeCallbacks(retryOpen);
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Clearing the field makes later calls skip this block and lets openCamera detect a
            // failed open.
            camera = null;
            System.gc();
        }
    }


    public final void openCamera() {
        // Releasing first means a repeated call never leaves two cameras open or two retries
        // pending.
        releaseCamera();
        try {

            if(!preview) {
                cameraFacing = AppPreferences.getInstance(context).getInt("wallpaper_camera_facing", Camera.CameraInfo.CAMERA_FACING_BACK);
            }

            // If open throws, camera stays null and a retry is scheduled; if a later line throws,
            // camera is set and preview is still attempted.
            camera = Camera.open(cameraFacing);
            camera.setPreviewCallback(this);
            camera.setDisplayOrientation(getCameraDisplayOrientation(cameraFacing));

            camera.setPreviewDisplay(surfaceHolder);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (camera != null) {
            try {
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A failed open is retried every 500 ms on the creating thread's looper, with no retry
            // limit, until the camera is released.
            retryHandler.postDelayed(retryOpen, 500);
        }
    }

    /**
     * Example: a back camera with sensor orientation 90 on a display rotated 90 gives
     * (90-90+360)%360 = 0; a front camera at 270 with rotation 0 gives 270, mirrored to
     * (360-270)%360 = 90.
     */
    public final int getCameraDisplayOrientation(int cameraId) {
        Camera.CameraInfo info =
                new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        WindowManager wm= (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int degrees=0;
        // Any rotation value outside these four cases leaves degrees at 0.
        switch (wm.getDefaultDisplay().getRotation()){
            case Surface.ROTATION_0:
                degrees=0;
                break;
            case Surface.ROTATION_90:
                degrees=90;
                break;
            case Surface.ROTATION_180:
                degrees=180;
                break;
            case Surface.ROTATION_270:
                degrees=270;
                break;
        }


        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        // Each frame's array is handed straight back to the camera; no frame data is read.
        camera.addCallbackBuffer(data);
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }


}

/*
 * Live wallpaper service whose engine shows the camera preview. Each engine builds a
 * WallpaperCameraManager with the saved facing and its preview flag. It opens the camera on
 * creation and whenever shown, and releases it when hidden or destroyed.
 */
package com.taldatec.wallpaper.camera;

import android.hardware.Camera;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.taldatec.wallpaper.common.AppPreferences;

public class WallpaperCameraService extends WallpaperService {

    @Override
    public final Engine onCreateEngine() {
        return new WallpaperCameraEngine();
    }

    public final class WallpaperCameraEngine extends Engine {

        public WallpaperCameraManager cameraManager;

        @Override
        public final void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // openCamera reads this preference again unless in preview mode, so this value only
            // takes effect for previews.
            int cameraFacing = AppPreferences.getInstance(getApplicationContext())
                    .getInt("wallpaper_camera_facing", Camera.CameraInfo.CAMERA_FACING_BACK);
            // An application context is not a ComponentActivity, so the manager's lifecycle hooks
            // never run and the engine alone drives opening and release.
            cameraManager = new WallpaperCameraManager(getApplicationContext(), surfaceHolder, cameraFacing,isPreview());
            cameraManager.openCamera();
            setTouchEventsEnabled(true);
        }

        @Override
        public final void onDestroy() {
            super.onDestroy();
            cameraManager.releaseCamera();
        }

        @Override
        public final void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
        }

        @Override
        public final void onVisibilityChanged(boolean visible) {
            if (visible) {
                // Each show reopens from scratch, since openCamera releases any open camera first.
                cameraManager.openCamera();
            } else {
                cameraManager.releaseCamera();
            }
        }
    }

}

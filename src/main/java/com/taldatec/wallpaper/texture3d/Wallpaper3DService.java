/*
 * Each engine builds its own EngineSurfaceView and Wallpaper3DManager in onCreate, passing a null
 * marker. Visibility drives the manager. When the wallpaper is shown, the engine reloads the
 * applied paths from AppPreferences, hands any changed list to the renderer and resumes. When it
 * is hidden, the engine pauses. onDestroy stops the manager before detaching the view.
 */
package com.taldatec.wallpaper.texture3d;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.google.gson.Gson;
import com.taldatec.wallpaper.common.AppPreferences;
import com.taldatec.wallpaper.common.PathListTypeToken;

import java.util.List;

/** The 3D parallax live wallpaper: a Wallpaper3DManager drawing on the engine's surface. */
public class Wallpaper3DService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new Wallpaper3DEngine();
    }

    public final class Wallpaper3DEngine extends Engine {
        public EngineSurfaceView surfaceView;
        public Wallpaper3DManager manager;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            surfaceView = new EngineSurfaceView(Wallpaper3DService.this);
            manager = new Wallpaper3DManager(Wallpaper3DService.this, surfaceView, null);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                // Choosing the 3D wallpaper again keeps this engine: take up newly applied layers.
                String applied = AppPreferences.getInstance(Wallpaper3DService.this).getString("wallpaper_image_path_applied");
                List<String> paths = new Gson().fromJson(applied, new PathListTypeToken().getType());
                ParallaxRenderer renderer = manager.renderer;
                // Comparing with the renderer's current list skips reloading textures each time
                // the home screen returns with the same layers. A null result keeps the current
                // layers.
                if (paths != null && !paths.equals(renderer.imagePaths)) {
                    renderer.imagePaths = paths;
                    // The flag tells the renderer to load imagePaths on its next frame, and
                    // applyLayers asks for that frame.
                    renderer.pathsPending = true;
                    manager.applyLayers();
                }
                manager.onResume();
            } else {
                manager.onPause();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            manager.onDestroy();
            surfaceView.detach();
        }

        /** A GLSurfaceView that renders on the engine's surface instead of its own. */
        public final class EngineSurfaceView extends GLSurfaceView {
            public EngineSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                // GLSurfaceView registers its surface callback on getHolder(), so returning the
                // engine's holder makes the view create its EGL surface on the wallpaper's
                // surface.
                return getSurfaceHolder();
            }

            void detach() {
                // The view is never attached to a window, so this direct call is what stops its GL
                // thread when the engine ends.
                onDetachedFromWindow();
            }
        }
    }
}

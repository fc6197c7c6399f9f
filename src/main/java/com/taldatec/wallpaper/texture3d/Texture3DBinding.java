/*
 * Holds the 3D wallpaper manager, its GLSurfaceView and a callback together as a
 * ParallaxRenderer.ViewHost; the constructor only stores the three references.
 */
package com.taldatec.wallpaper.texture3d;

import android.opengl.GLSurfaceView;

public final class Texture3DBinding implements ParallaxRenderer.ViewHost {
    public final Wallpaper3DManager manager;
    public final GLSurfaceView view;
    public final Wallpaper3DManager.Wallpaper3DMarker callback;

    public Texture3DBinding(Wallpaper3DManager manager, GLSurfaceView view,
            com.google.android.datatransport.runtime.scheduling.jobscheduling.OwnerCallback callback) {
        this.manager = manager;
        this.view = view;
        this.callback = callback;
    }
}

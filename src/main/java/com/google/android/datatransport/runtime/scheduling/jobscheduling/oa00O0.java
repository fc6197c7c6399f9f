package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.norvenor.live.wallpapers.dialog.GamePushDialog;
import com.taldatec.wallpaper.texture3d.Wallpaper3DManager;

/**
 * The app's callback that keeps its owner: the 3D preview told that its layers are loaded (type 6),
 * or the game fragment behind the new-game dialog (type 12).
 */
public final class oa00O0 implements Wallpaper3DManager.Wallpaper3DMarker, GamePushDialog.GamePushCallback {
    public final Object o00aO0;
    public final int type;

    public oa00O0(Object owner, int type) {
        this.o00aO0 = owner;
        this.type = type;
    }
}

/*
 * Holds an owner object and a type number for two callback interfaces at once. The class declares
 * no methods, so neither interface can leave an abstract method for it to implement.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.norvenor.live.wallpapers.dialog.GamePushDialog;
import com.taldatec.wallpaper.texture3d.Wallpaper3DManager;

/**
 * The app's callback that keeps its owner: the 3D preview told that its layers are loaded (type 6),
 * or the game fragment behind the new-game dialog (type 12).
 */
public final class OwnerCallback implements Wallpaper3DManager.Wallpaper3DMarker, GamePushDialog.GamePushCallback {
    public final Object owner;
    public final int type;

    public OwnerCallback(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }
}

/*
 * Implements MediaPlayer's prepared callback with an empty body, so preparing a player triggers
 * nothing here.
 */
package com.norvenor.live.wallpapers.constants;

import android.media.MediaPlayer;

public final class NoOpPreparedListener implements MediaPlayer.OnPreparedListener {
    @Override
    public final void onPrepared(MediaPlayer mp) {
        // no action needed on prepared
    }
}

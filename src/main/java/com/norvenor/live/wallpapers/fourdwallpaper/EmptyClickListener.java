/*
 * Click listener whose onClick does nothing with any click.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}

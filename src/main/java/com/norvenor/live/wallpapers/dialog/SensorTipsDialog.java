/*
 * Shows a tips dialog with a close button and a contact-us button, both handled by its own
 * onClick. Contact us dismisses the dialog, then asks the hosting activity to show its rating
 * dialog. It only does this when a callback has been set.
 */
package com.norvenor.live.wallpapers.dialog;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity;
import com.norvenor.live.wallpapers.fragment.ThreeDWallpaperListener;

public final class SensorTipsDialog extends BaseDialog implements android.view.View.OnClickListener {
  
    public SensorTipsCallback callback;


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Views with any other id fall through and do nothing.
        if (id != R.id.iv_close) {
            if (id == R.id.tv_contact_us) {
                dismiss();
                SensorTipsCallback callback = this.callback;
                if (callback != null) {
                    // The callback must be a ThreeDWallpaperListener whose fragment is attached to
                    // a FourDActivity. Otherwise the casts throw, or getActivity returns null.
                    FourDActivity activity=(FourDActivity)((ThreeDWallpaperListener)callback).fragment.getActivity();
                
                    // The argument true is passed as the shown code does; its meaning lies in
                    // showRatingDialog.
                    activity.showRatingDialog(true);
                }
            }
        } else {
            dismiss();
        }
    }

    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_sensor_tips);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_contact_us).setOnClickListener(this);
    }

    public SensorTipsDialog(@NonNull Context context) {
        super(context);
     
    }

    public interface SensorTipsCallback {
    }
}

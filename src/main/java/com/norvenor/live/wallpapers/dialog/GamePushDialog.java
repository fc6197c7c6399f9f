/*
 * Shows a dialog that promotes a game, with a close button and a setting button, each wired to a
 * GameGuideClickListener. The callback field must be set before the setting button is pressed,
 * because that listener casts it to reach the owning fragment.
 */
package com.norvenor.live.wallpapers.dialog;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norvenor.live.wallpapers.ui.RoundedImageView;

public  final  class GamePushDialog extends BaseDialog {
    public RoundedImageView gameImage;
    public TextView nameText;
    public GamePushCallback callback;
  

    
    @Override
    public void onBackPressed() {
        // Back only dismisses, so no click event is logged.
        dismiss();
    }

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_game_push);
        findViewById(R.id.iv_close).setOnClickListener(new GameGuideClickListener(this, 0));
        this.gameImage = findViewById(R.id.iv_game_push);
        this.nameText = findViewById(R.id.tv_name);
        // Action 1 here, like any non-zero value, selects the launch-and-log path.
        findViewById(R.id.tv_setting).setOnClickListener(new GameGuideClickListener(this, 1));
    }

    public GamePushDialog(@NonNull Context context) {
        super(context);
  
    }

    
    public interface GamePushCallback {
      
    }
}

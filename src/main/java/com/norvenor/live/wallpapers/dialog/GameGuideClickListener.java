/*
 * Handles both buttons of the game push dialog. Action 0 only dismisses it. Any other action reads
 * the game list from the fragment that owns the dialog's callback, opens the game screen for a
 * result, logs a click event and dismisses.
 */
package com.norvenor.live.wallpapers.dialog;

import android.content.Intent;
import android.view.View;

import com.norvenor.live.wallpapers.fourdwallpaper.GameActivity;
import com.norvenor.live.wallpapers.fragment.GameFragment;
import com.norvenor.live.wallpapers.network.entity.GameListBean;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

public final  class GameGuideClickListener implements android.view.View.OnClickListener {
    /**
     * Action 0 means close; every other value takes the launch path.
     */
    public final int action;

    public final GamePushDialog dialog;

    @Override
    public void onClick(View view) {

        switch (this.action) {
            case 0:
                this.dialog.dismiss();
                break;
            default:
                GamePushDialog dialog = this.dialog;
                // The callback must be an OwnerCallback whose owner holds a GameFragment, or this
                // throws ClassCastException.
                GameFragment fragment=(GameFragment)((com.google.android.datatransport.runtime.scheduling.jobscheduling.OwnerCallback) dialog.callback).owner;
                GameListBean gameList=fragment.gameList;
                // With no game list, nothing is launched, but the event is still logged and the
                // dialog still dismissed.
                if (gameList!=null) {
                    Intent intent = new Intent(fragment.getContext(), GameActivity.class);
                    intent.putExtra("GAME_KEY",gameList);
                    intent.putExtra("MY_GAME", false);
                    // Request code 8 lets the fragment's onActivityResult tell this launch apart
                    // from its other requests.
                    fragment.startActivityForResult(intent,8);
                }
               
                FirebaseTracker.getInstance().logEvent2("game_guide_page_click");
                dialog.dismiss();
                break;
        }
    }

    public GameGuideClickListener(GamePushDialog gamePushDialog, int action) {
        this.action = action;
        this.dialog = gamePushDialog;
    }
}

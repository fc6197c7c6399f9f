/*
 * Handles a click on a game row. It logs a general game-click event, logs a per-game event to
 * Firebase and Facebook for the three built-in ids, then opens GameActivity for that game. The
 * activity is started from the adapter's host activity with request code 8, so the result comes
 * back to that activity.
 */
package com.norvenor.live.wallpapers.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norvenor.live.wallpapers.fourdwallpaper.GameActivity;
import com.norvenor.live.wallpapers.network.entity.GameListBean;
import com.norvenor.live.wallpapers.utils.tracker.FacebookTracker;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

public final class GameItemClickListener implements View.OnClickListener {
    public final GameAdapter2.GameViewHolder viewHolder;
    public final GameListBean game;

    public GameItemClickListener(GameAdapter2.GameViewHolder viewHolder, GameListBean game) {
        this.viewHolder = viewHolder;
        this.game = game;
    }

    @Override
    public void onClick(View view) {
        FirebaseTracker.getInstance().logEvent2("game_click_all");
        // The ids -100, -101 and -102 map to the game1, game2 and game3 events, and any other id
        // gets only the general event.
        if (game.getId() == -100) {
            FirebaseTracker.getInstance().logEvent2("gamecenter_game1_click");
            FacebookTracker.getInstance().logEvent("gamecenter_game1_click");
        } else if (game.getId() == -101) {
            FirebaseTracker.getInstance().logEvent2("gamecenter_game2_click");
            FacebookTracker.getInstance().logEvent("gamecenter_game2_click");
        } else if (game.getId() == -102) {
            FirebaseTracker.getInstance().logEvent2("gamecenter_game3_click");
            FacebookTracker.getInstance().logEvent("gamecenter_game3_click");
        }
        // The built-in games use the ids -100, -101 and -102
        boolean myGame = game.getId() == -100 || game.getId() == -101 || game.getId() == -102;
        Activity activity = viewHolder.adapter.activity;
        Intent intent = new Intent(activity, GameActivity.class);
        // The bean goes into the intent as an extra, so it must be Serializable or Parcelable.
        intent.putExtra("GAME_KEY", game);
        // This flag is true only for the three built-in ids.
        intent.putExtra("MY_GAME", myGame);
        activity.startActivityForResult(intent, 8);
    }
}

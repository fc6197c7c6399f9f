/*
 * Chooses which game from a fetched list the game fragment should start from, skipping ids already
 * recorded as pushed. The chosen index, the list and the pushed ids are handed to
 * GameFragment.postToUiThread. Failures are only logged.
 */
package com.norvenor.live.wallpapers.fragment;

import android.util.Log;

import com.norvenor.live.wallpapers.network.ListCallback;
import com.norvenor.live.wallpapers.network.entity.GameListBean;
import com.norvenor.live.wallpapers.utils.BasePreference;

import java.util.ArrayList;
import java.util.List;

public final class GameListCallback extends ListCallback<GameListBean> {

    public final GameFragment fragment;

    public GameListCallback(GameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Throwable t) {
        Log.d("GameFragment", "fetchData onFailure");
    }

    @Override
    public final void onResponse(List<GameListBean> responses) {
        // A null list is ignored, leaving the fragment unchanged.
        if (responses == null) return;
        List<Integer> pushedIds = BasePreference.getInstance().getGamePush();
        if (pushedIds == null) {
            // With nothing stored yet, a fresh empty list is used and the first game is posted.
            pushedIds = new ArrayList<>();
            GameFragment.postToUiThread(0, fragment, responses, pushedIds);
            return;
        }
        // Post the first game whose id is not among the stored pushed ids
        for (int i = 0; i < responses.size(); i++) {
            if (!pushedIds.contains(responses.get(i).getId())) {
                GameFragment.postToUiThread(i, fragment, responses, pushedIds);
                break;
            }
        }
        // If every game was already pushed, the loop posts nothing. For example, stored ids [1, 2]
        // and games 1 and 2 skip the loop. With gameList still null, the ids are cleared and game
        // 0 is posted, so the cycle restarts.
        if (fragment.gameList == null && pushedIds.size() != 0) {
            pushedIds.clear();
            GameFragment.postToUiThread(0, fragment, responses, pushedIds);
        }
    }
}

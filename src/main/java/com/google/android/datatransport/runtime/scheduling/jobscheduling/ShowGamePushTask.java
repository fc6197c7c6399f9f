/*
 * Takes the game at index, stores it in fragment.gameList, appends its id to pushedIds, and saves
 * that list through BasePreference before showing the dialog. pushedIds is changed in place, so
 * the caller's list grows as well.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.bumptech.glide.Glide;
import com.norvenor.live.wallpapers.fragment.GameFragment;
import com.norvenor.live.wallpapers.network.entity.GameListBean;
import com.norvenor.live.wallpapers.utils.BasePreference;

import java.util.List;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

/**
 * Shows the new-game dialog for game number index of the list, and remembers it among the pushed
 * games so it is not offered again.
 */
public final class ShowGamePushTask implements Runnable {
    public final GameFragment fragment;
    public final List list;
    public final int index;
    public final List pushedIds;
    public final int type;

    public ShowGamePushTask(GameFragment fragment, List list, int index, List pushedIds, int type) {
        this.fragment = fragment;
        this.list = list;
        this.index = index;
        this.pushedIds = pushedIds;
        this.type = type;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        // index must lie within list, or get throws IndexOutOfBoundsException before anything is
        // recorded.
        GameListBean game = (GameListBean) list.get(index);
        fragment.gameList = game;
        // The id is added and saved before the dialog shows, so the game counts as pushed even if
        // the show call throws.
        pushedIds.add(game.getId());
        BasePreference.getInstance().putGamePush(pushedIds);
        // Showing creates the dialog's views, which are filled in afterwards.
        fragment.loadingDialog.show();
        fragment.loadingDialog.nameText.setText(game.getName());
        // Glide.with(fragment) ties this image load to the fragment's lifecycle, and default_thumb
        // stays visible until the thumbnail arrives.
        Glide.with(fragment).load(game.getThumbnail()).placeholder(R.drawable.default_thumb).into(fragment.loadingDialog.gameImage);
    }
}

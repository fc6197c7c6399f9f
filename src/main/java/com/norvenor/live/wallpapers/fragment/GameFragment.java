/*
 * Shows a vertical list of game entries from a signed listGameWallpaper request, with a "My Game"
 * group built from saved preference data placed at its head. When the request fails, it falls back
 * to the game list saved in BasePreference, then to what is saved after GameListPresetLoader runs,
 * and only then to the fail panel. The views, adapter and refresh layout are found in
 * onActivityCreated and used by the fetchData callbacks, onClick and onRefresh, so none of these
 * may run before that setup, which is skipped when storage is not mounted. Becoming visible can
 * also send a separate game-push request when the game_first_push preference is set.
 */
package com.norvenor.live.wallpapers.fragment;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.util.CollectionUtils;
import com.norvenor.live.wallpapers.adapter.GameAdapter;
import com.norvenor.live.wallpapers.dialog.GamePushDialog;
import com.norvenor.live.wallpapers.network.ListCallback;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.entity.GameBean;
import com.norvenor.live.wallpapers.network.entity.GameListBean;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.AppUtils;
import com.norvenor.live.wallpapers.utils.BasePreference;
import com.norvenor.live.wallpapers.utils.GameListPresetLoader;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import security.mobo.security.SecurityMgr;

public final class GameFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    public static final int GAME_TYPE_ID = 0;

    public GameListBean gameList = null;

    public RecyclerView gameRecyclerView;
    public LinearLayout loadingLayout;
    public LinearLayout failLayout;
    public SwipeRefreshLayout refreshLayout;
    public GamePushDialog loadingDialog;
    public GameAdapter gameAdapter;

    /**
     * Prepends the "My Game" group to the given list in place, so callers display the same list
     * they pass in; when no saved entries are left after filtering, the list is left unchanged.
     */
    public static void addMyGames(List<GameBean> mGameBeans) {
        if (mGameBeans == null) {
            mGameBeans = new ArrayList<>();
        }
        List<GameListBean> mMyGameBeans = BasePreference.getInstance().getGameBean();
        if (!CollectionUtils.isEmpty(mMyGameBeans)) {
            // drop the built-in "My Game" entries (ids -100, -101, -102) from the saved list
            for (int i = 0; i < mMyGameBeans.size(); i++) {
                if (mMyGameBeans.get(i).getId() == -100
                        || mMyGameBeans.get(i).getId() == -101
                        || mMyGameBeans.get(i).getId() == -102) {
                    mMyGameBeans.remove(i);
                    // Steps back so the element that shifted into slot i is checked too; for ids
                    // [-100, -101, 7], removing index 0 moves -101 to index 0, which is then
                    // checked and removed, leaving [7].
                    i--;
                }
            }
        }
        List<GameListBean> mTempMyGameBeans = new ArrayList<>();
        if (!CollectionUtils.isEmpty(mMyGameBeans)) {
            mTempMyGameBeans.addAll(mMyGameBeans);
        }
        if (!CollectionUtils.isEmpty(mTempMyGameBeans)) {
            // Inserted at index 0 so the group is the first row the adapter shows; its sub-list is
            // a new list holding the filtered saved entries.
            mGameBeans.add(0, new GameBean("My Game", "game", 57570, " ", mTempMyGameBeans)
            );
        }
    }

    /**
     * Null becomes an empty list so the adapter always gets a list; pull-to-refresh is enabled
     * here, which is what turns it on after onActivityCreated disabled it.
     */
    public void showGames(List<GameBean> games) {
        List<GameBean> items = games == null ? Collections.emptyList() : games;
        this.loadingLayout.setVisibility(View.GONE);
        this.failLayout.setVisibility(View.GONE);
        this.refreshLayout.setEnabled(true);
        this.refreshLayout.setRefreshing(false);
        this.gameAdapter.setItems(items);
    }

    public void fetchData() {
        Context context = getContext();
        // A detached fragment has no context and the request cannot be signed without one, so
        // nothing is sent.
        if (context == null) {
            return;
        }
        HashMap params = new HashMap<>();
        params.put("packageName", context.getPackageName());
        params.put("versionCode", AppUtils.getVersionCode(context));
        params.put("pageSize", Integer.toString(20));
        params.put("limit", Integer.toString(6));
        params.put("w_type", "game");
        params.put("tm", System.currentTimeMillis() + "");
        // The sign entry is computed from the map as filled so far, so it must stay the last put;
        // an entry added after it would not be part of the signature's input.
        params.put("sign", SecurityMgr.mdEncryption(context, params));

        RetrofitNetwork.INSTANCE.getRequest().listGameWallpaper(params).enqueue(new ListCallback<GameBean>() {
            @Override
            public void onResponse(final List<GameBean> games) {
                // The group is added before display so it appears in the same update, also to an
                // empty answer.
                List<GameBean> shown = games == null ? new ArrayList<>() : games;
                addMyGames(shown);
                showGames(shown);
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("GameFragment", "fetchData onFailure");
                // The refresh spinner is stopped on every failure, whichever fallback branch
                // follows.
                refreshLayout.setEnabled(true);
                refreshLayout.setRefreshing(false);
                List<GameBean> mMyGameBeans = BasePreference.getInstance().getGameListBean();
                if (!CollectionUtils.isEmpty(mMyGameBeans)) {
                    addMyGames(mMyGameBeans);
                    showGames(mMyGameBeans);
                } else {
                    GameListPresetLoader.loadPresetGameList(getContext());

                    // The saved list is read again after the preset loader, and the fail state is
                    // considered only if this second read is also empty.
                    List<GameBean> saveBeans = BasePreference.getInstance().getGameListBean();
                    if (!CollectionUtils.isEmpty(saveBeans)) {
                        addMyGames(saveBeans);
                        showGames(saveBeans);
                    } else {
                        // The fail panel appears only while the loading panel is still up, that is
                        // on a first load or reload with nothing listed; after a failed
                        // pull-to-refresh showGames has already hidden the loading panel, so the
                        // current list stays and no fail panel covers it.
                        if (loadingLayout.getVisibility() == View.VISIBLE) {
                            failLayout.setVisibility(View.VISIBLE);
                        } else {
                            failLayout.setVisibility(View.GONE);
                        }
                    }
                    // Hides the loading panel in this branch as well; the other branches hide it
                    // through showGames.
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The push request is sent each time the fragment becomes visible while game_first_push is
        // true, and skipped when there is no context; the base class is told about visibility in
        // every case.
        if (isVisibleToUser) {
           if (BasePreference.getInstance().getBoolean("game_first_push", false)) {
                Context context = getContext();
                if (context != null) {
                    HashMap params = new HashMap<>();
                    params.put("packageName", context.getPackageName());
                    params.put("versionCode", AppUtils.getVersionCode(context));
                    params.put("pageSize", Integer.toString(10));
                    params.put("page", Integer.toString(1));
                    params.put("tm", System.currentTimeMillis() + "");
                    params.put("sign", SecurityMgr.mdEncryption(context, params));
                    // Asks for the first page of ten push categories, with the same signing order
                    // as fetchData; the answer goes to a GameListCallback built around this
                    // fragment.
                    RetrofitNetwork.INSTANCE.getRequest().listGamePushCategory(params).enqueue(new GameListCallback(this));
                }
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Both analytics events are logged before the storage check, so they are recorded even
        // when the no-storage return skips the rest.
        FirebaseTracker.getInstance().logEvent2("game_list_page_show");

        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getBoolean("is_vip_user");
        }

        FirebaseTracker.getInstance().logEvent2("wallpaper_cate_list_page_show");
        boolean isSDCardMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (!isSDCardMounted) {
            return;
        }
        this.gameRecyclerView = this.findView(R.id.rv_game);
        this.refreshLayout = this.findView(R.id.refresh_layout);
        this.refreshLayout.setColorSchemeResources(R.color.green);
        this.refreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh stays off until showGames first runs, so a refresh cannot start before a
        // list has been shown.
        this.refreshLayout.setEnabled(false);
        this.loadingLayout = this.findView(R.id.ll_loading);
        this.failLayout = this.findView(R.id.ll_fail);
        TextView reload = this.findView(R.id.tv_reload);
        reload.setOnClickListener(this);
        this.loadingDialog = new GamePushDialog(getContext());
        this.gameAdapter = new GameAdapter(this);


        gameRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        gameRecyclerView.setLayoutManager(layoutManager);
        gameRecyclerView.setAdapter(gameAdapter);


        loadingDialog.callback = new com.google.android.datatransport.runtime.scheduling.jobscheduling.OwnerCallback(this, 12);
        if (AppUtils.isNetworkAvailable(getContext())) {
            loadingLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            fetchData();
        } else {
            loadingLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_reload) {
            loadingLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            // Reload runs the preset loader before fetchData, as onRefresh does; only the first
            // load in onActivityCreated skips it and leaves that to the failure path.
            GameListPresetLoader.loadPresetGameList(getContext());
            fetchData();
        }
    }

    public void onRefresh() {
        GameListPresetLoader.loadPresetGameList(getContext());
        fetchData();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning with request code 8 reloads the list, but only while
        // game_detail_return_ads_control is on and the list's views are bound.
        if (GrayStatus.game_detail_return_ads_control) {
            if (requestCode == 8 && gameAdapter != null) {
                fetchData();
            }
        }

    }
    /**
     * Posts a ShowGamePushTask for the fragment to the UI thread, so it may be called from a
     * background thread; the fragment must still be attached, since getActivity() is used without
     * a null check.
     */
    public static void postToUiThread(int advNum, GameFragment fragment, List list, List keywords) {
        fragment.getActivity().runOnUiThread(
                new com.google.android.datatransport.runtime.scheduling.jobscheduling.ShowGamePushTask(fragment, list, advNum, keywords, 1));
    }

}

/*
 * Shows one category of games in a four-column grid and can open one of them at once in
 * GameActivity. onCreate reads a GameBean from the intent, sets the title and category id, and
 * keeps the bean's items as a fallback list. When the network is available, fetchData sends a
 * signed request for that category. A non-empty response fills the grid, while an empty response
 * or a failure shows the fallback items through showResults. onCreate, fetchData, showResults,
 * onRefresh and onClick share the loading and failure layouts, the refresh state and the adapter.
 * The adapter is created only in onCreate, before any fetch is sent.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.util.CollectionUtils;
import com.norvenor.live.wallpapers.adapter.GameAdapter2;
import com.norvenor.live.wallpapers.network.ListCallback;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.entity.GameBean;
import com.norvenor.live.wallpapers.network.entity.GameListBean;
import com.norvenor.live.wallpapers.ui.ItemSpaceDecoration;
import com.norvenor.live.wallpapers.utils.AppUtils;
import com.norvenor.live.wallpapers.utils.ServerConfig;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import security.mobo.security.SecurityMgr;

public class GameListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView gameList;
    public GameAdapter2 adapter;
    /**
     * Items passed in the intent, which serve as the fallback whenever a fetch returns nothing or
     * fails.
     */
    public List<GameListBean> games;
    public LinearLayout loadingLayout, failLayout;
    public GameBean gameBean;
    /**
     * Sent as cate_id in every fetch.
     */
    public int categoryId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list);
        FirebaseTracker.getInstance().logEvent2("game_detail_page_show");
        TextView textView = findViewById(R.id.iv_title);
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.green);
        refreshLayout.setOnRefreshListener(this);
        // Swipe-refresh stays disabled until the first fetch ends, because showResults and
        // onFailure are what enable it.
        refreshLayout.setEnabled(false);
        gameList = findViewById(R.id.rv_game);
        loadingLayout = findViewById(R.id.ll_loading);
        failLayout = findViewById(R.id.ll_fail);
        findViewById(R.id.tv_reload).setOnClickListener(this);

        gameBean = getIntent().getParcelableExtra("game_item");
        boolean isGame = getIntent().getBooleanExtra("isGame", false);
        // position defaults to 0 and indexes games only when isGame is true.
        int position = getIntent().getIntExtra("position", 0);
        getIntent().getBooleanExtra("is_vip_user", false);
        if (gameBean != null) {
            textView.setText(gameBean.getCate_name());
            categoryId = gameBean.getCate_id();
            games = gameBean.getItems();
            ServerConfig.getInstance();
            // The built-in games use the ids -100, -101 and -102.
            int openedId = isGame ? games.get(position).getId() : 0;
            // Example: with isGame true and an item id of -101 at that position, openedId is -101
            // and isMyGame is true, so GameActivity does not store the game. With isGame false,
            // openedId is 0.
            boolean isMyGame = openedId == -100
                    || openedId == -101
                    || openedId == -102;
            if (isGame) {
                GameListBean gameListBean = games.get(position);
                Intent intent = new Intent(this, GameActivity.class);
                intent.putExtra("GAME_KEY", gameListBean);
                intent.putExtra("MY_GAME", isMyGame);
                // GameActivity opens on top while this list still builds its grid below it.
                // Request code 8 matches the one used by start.
                startActivityForResult(intent, 8);
            }
            // fetchData and showResults use the adapter, so both run only on this branch, after
            // the adapter is created.
            if (!CollectionUtils.isEmpty(games)) {
                adapter = new GameAdapter2(this);
                gameList.addItemDecoration(new ItemSpaceDecoration(AppUtils.dp2px(this, 8f)));
                gameList.setHasFixedSize(true);
                gameList.setLayoutManager(new GridLayoutManager(this, 4));
                gameList.setAdapter(adapter);
                boolean isNetworkConnected = AppUtils.isNetworkAvailable(this);
                // With no network, the failure layout shows and no fetch starts. The reload button
                // then shows loading and fetches.
                loadingLayout.setVisibility(isNetworkConnected ? View.VISIBLE : View.GONE);
                failLayout.setVisibility(!isNetworkConnected ? View.VISIBLE : View.GONE);
                if (isNetworkConnected) {
                    fetchData();
                }
            }
        }
    }

    public static final int DEFAULT_FLAG = 0;

    public final void fetchData() {
        Map<String, String> params = new HashMap<>();
        params.put("packageName", getPackageName());
        params.put("versionCode", AppUtils.getVersionCode(this));
        // A fixed size of 20 is requested, and no page or offset parameter is sent.
        params.put("pageSize", Integer.toString(20));
        params.put("w_type", "game");
        params.put("cate_id", Integer.toString(categoryId));
        params.put("sort", "hot");
        // tm is the current time in milliseconds, so the parameters and the signature change on
        // every request.
        params.put("tm", System.currentTimeMillis() + "");
        // The signature is computed from the map before sign itself is added to it.
        String sign = SecurityMgr.mdEncryption(GameListActivity.this, params);
        params.put("sign", sign);
        // 取得
        RetrofitNetwork.INSTANCE.getRequest()
                .listGameCategory(params).enqueue(new ListCallback<GameListBean>() {
            @Override
            public void onResponse(List<GameListBean> data) {
                // Example: if the server returns 0 items, the grid shows the intent's items; if it
                // returns 12, it shows those 12.
                if (data.size() == 0) {
                    showResults(GameListActivity.this, games);
                } else {
                    showResults(GameListActivity.this, data);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("GameListActivity", "fetchData onFailure");
                refreshLayout.setEnabled(true);
                refreshLayout.setRefreshing(false);
                // On failure, the grid still shows the items passed in the intent. The failure
                // layout shows if the first load was still under way.
                boolean firstLoad = loadingLayout.getVisibility() == View.VISIBLE;
                // showResults hides loadingLayout, so firstLoad has to be read before this call.
                showResults(GameListActivity.this, games);
                if (firstLoad) {
                    failLayout.setVisibility(View.VISIBLE);
                } else {
                    // After a swipe refresh, the loading layout was already hidden, so the failure
                    // layout stays hidden and the fallback grid shows. A reload from onClick shows
                    // loading first, so a failed reload shows the failure layout again.
                    failLayout.setVisibility(View.GONE);
                }
                loadingLayout.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Hides both status layouts, re-enables refresh and hands the list to the adapter.
     * activity.adapter must already exist.
     */
    public static void showResults(GameListActivity activity, List<GameListBean> data) {
        final List<GameListBean> results;
        // Null data becomes an empty list, so the adapter is cleared instead of being handed null.
        if (data == null) {
            results = Collections.emptyList();
        } else {
            results = data;
        }
        activity.loadingLayout.setVisibility(View.GONE);
        activity.failLayout.setVisibility(View.GONE);
        activity.refreshLayout.setEnabled(true);
        activity.refreshLayout.setRefreshing(false);
        activity.adapter.setItems(results);
    }

    @Override
    public final void onRefresh() {
        // The loading layout stays hidden here, so a failed refresh shows no failure layout.
        fetchData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reload:
                // Showing the loading layout makes onFailure treat this reload as a first load.
                loadingLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                fetchData();
                break;
            default:
                break;
        }
    }

    public static void start(Fragment fragment, GameBean item, boolean isGame, int position, boolean isVipUser) {
        // Without a fragment or a context, nothing is launched and the call returns quietly.
        if (fragment == null || fragment.getContext() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), GameListActivity.class);
        intent.putExtra("game_item", item);
        intent.putExtra("is_vip_user", isVipUser);
        intent.putExtra("isGame", isGame);
        intent.putExtra("position", position);
        // The result returns to the fragment with request code 8.
        fragment.startActivityForResult(intent, 8);
    }
}

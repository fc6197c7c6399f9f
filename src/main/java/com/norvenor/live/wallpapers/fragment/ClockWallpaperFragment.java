/*
 * Shows a paged three-column grid of clock wallpapers fetched from the network, with
 * pull-to-refresh, load-more and a reward-ad lock on items not yet unlocked. onCreateView and
 * onActivityCreated both check that external storage is mounted. If it is not, a no-SD-card layout
 * is shown and none of the views are wired. loadClocks asks for page+1 with 20 items and merges
 * the results into the locally stored clock list. It then marks each item's lock state from the
 * unlocked-id set, and either replaces the adapter's items (page 0) or appends to them. A reward
 * earned in the lock dialog adds the item's id to the saved unlocked set. Once the ad closes, the
 * preview opens for the item at currentPosition.
 */
package com.norvenor.live.wallpapers.fragment;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.util.CollectionUtils;
import com.taldatec.clockwallpaper.clock.ClockWallpaperItem;
import com.norvenor.live.wallpapers.adapter.ClockWallpaperAdapter;
import com.norvenor.live.wallpapers.constants.InterstitialManager;
import com.norvenor.live.wallpapers.dialog.RewardedAdDialog;
import com.norvenor.live.wallpapers.fourdwallpaper.ClockPreviewActivity;
import com.norvenor.live.wallpapers.network.CommonCallback;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.entity.ClockWallpaperResponse;
import com.norvenor.live.wallpapers.ui.ItemSpaceDecoration;
import com.norvenor.live.wallpapers.ui.LoadMoreRecyclerView;
import com.norvenor.live.wallpapers.utils.AppUtils;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import security.mobo.security.SecurityMgr;

public final class ClockWallpaperFragment extends BaseFragment
        implements View.OnClickListener, LoadMoreRecyclerView.LoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = ClockWallpaperFragment.class.getSimpleName();

    public ClockWallpaperAdapter adapter;
    public LoadMoreRecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayout failView;
    public LinearLayout loadingView;

    /**
     * Counts the pages already loaded, and the request sends page + 1. So the first request asks
     * for page 1, and after two loaded pages it asks for page 3. It only goes up when a page comes
     * back non-empty.
     */
    public int page = 0;

    public RewardedAdDialog lockDialog;
    /**
     * Set in onRewardEarned, then read and cleared in onAdClosed. The preview opens only if the
     * reward arrived before the ad was closed.
     */
    public boolean rewardEarned;
    /**
     * Grid position of the item the lock dialog is about. Both reward callbacks use it to look up
     * and refresh that item.
     */
    public int currentPosition;
    /**
     * Ids loaded from preferences under "clock_unlock_ids". The whole set is written back each
     * time a reward unlocks an item.
     */
    public HashSet unlockedIds;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This is the same storage check as onCreateView. When storage is not mounted, the
        // no-SD-card layout was inflated, so none of these views are looked up.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            refreshLayout = findView(R.id.refresh_layout);
            refreshLayout.setColorSchemeResources(R.color.green);
            refreshLayout.setOnRefreshListener(this);
            // Pull-to-refresh stays off until the first page loads successfully, which turns it on
            // in onResponse.
            refreshLayout.setEnabled(false);

            loadingView = findView(R.id.ll_loading);
            failView = findView(R.id.ll_fail);

            findView(R.id.tv_reload).setOnClickListener(this);

            recyclerView = findView(R.id.rv_clock);
            lockDialog = new RewardedAdDialog(getActivity(), "clock");
            lockDialog.rewardCallback = rewardListener;
            // The cancel, back and item-click slots each get their own ClockWallpaperListener
            // bound to this fragment.
            lockDialog.cancelListener = new ClockWallpaperListener(this);
            lockDialog.backPressedListener = new ClockWallpaperListener(this);
            adapter = new ClockWallpaperAdapter(getContext());
            adapter.listener = new ClockWallpaperListener(this);
            // 8dp spacing converted to pixels
            recyclerView.addItemDecoration(new ItemSpaceDecoration((int) (8.0F
                    * getResources().getDisplayMetrics().density + 0.5F)));
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            recyclerView.setAdapter(adapter);
            recyclerView.setOnLoadMoreListener(this);

            // The ids are copied into a local HashSet. setUnlockStatus and the reward callback can
            // then check and add ids without touching preferences each time.
            unlockedIds = new HashSet<>(SPManager.getInstance().getUnLockIds("clock_unlock_ids"));

            // With no network, the fail view is shown and nothing is requested. The reload button
            // retries through onClick.
            if (AppUtils.isNetworkAvailable(getContext())) {
                loadingView.setVisibility(View.VISIBLE);
                failView.setVisibility(View.GONE);
                loadClocks();
            } else {
                loadingView.setVisibility(View.GONE);
                failView.setVisibility(View.VISIBLE);
            }
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return inflater.inflate(R.layout.fragment_clock, container, false);
        } else {
            return inflater.inflate(R.layout.fragment_no_sdcard, container, false);
        }
    }

    public void loadClocks() {
        FirebaseTracker.getInstance().logEvent2("clock_request_times");

        // The page number sent is one-based and pageSize is fixed at 20. tm carries the current
        // time in milliseconds.
        HashMap params = new HashMap<>();
        params.put("packageName", getContext().getPackageName());
        params.put("versionCode", AppUtils.getVersionCode(getContext()));
        params.put("pageSize", Integer.toString(20));
        params.put("page", Integer.toString(page + 1));
        params.put("tm", System.currentTimeMillis() + "");
        // The sign is computed from the map after every other field is in it, which is why it is
        // put last.
        params.put("sign", SecurityMgr.mdEncryption(getContext(), params));

        RetrofitNetwork.INSTANCE.getRequest().getClockWallpaper(params).enqueue(new CommonCallback<ClockWallpaperResponse>() {
            @Override
            public void onResponse(ClockWallpaperResponse entity) {
                // A non-zero ret goes through the same onFailure as a network error, so it shows
                // the fail view and leaves page unchanged.
                if (entity.getRet() != 0) {
                    onFailure(new Throwable(), false);
                    return;
                }

                List<ClockWallpaperItem> items = entity.getData();

                List<ClockWallpaperItem> beans = SPManager.getInstance()
                        .getClockBean();

                // The merge runs only when both the stored list and the new page are non-empty. An
                // item found by indexOf, which uses the item's equals, is replaced in place; any
                // other item is appended. The list is then saved again.
                if (!CollectionUtils.isEmpty(beans) && !CollectionUtils.isEmpty(items)) {

                    for (ClockWallpaperItem item : items) {
                        int index = beans.indexOf(item);
                        if (index > -1) {
                            beans.set(index, item);
                        } else {
                            beans.add(item);
                        }
                    }

                    SPManager.getInstance().putClockBean(beans);
                }

                // Null data is turned into an empty list, so the steps below treat it as the end
                // of the list.
                if (items == null) {
                    items = Collections.emptyList();
                }
                setUnlockStatus(items);

                // page 0 means a first load or a refresh. The status views are hidden,
                // pull-to-refresh and auto load-more are turned on, and the adapter's items are
                // replaced. Later pages are appended instead.
                if (page == 0) {
                    loadingView.setVisibility(View.GONE);
                    failView.setVisibility(View.GONE);
                    refreshLayout.setEnabled(true);
                    refreshLayout.setRefreshing(false);
                    recyclerView.setAutoLoadMoreEnable(true);
                    adapter.setItems(items);
                } else {
                    adapter.addItems(items);
                }
                // An empty page marks the list as fully loaded and does not advance page.
                // onRefresh clears this flag.
                if (items.size() == 0) {
                    recyclerView.setHasLoadAll(true);
                }
                recyclerView.finishLoadMore(items.size());
                if (items.size() > 0) {
                    page++;
                }
            }

            @Override
            public void onFailure(Throwable t, boolean canceled) {
                refreshLayout.setRefreshing(false);
                loadingView.setVisibility(View.GONE);
                failView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setUnlockStatus(List<ClockWallpaperItem> items) {
        for (final ClockWallpaperItem item : items) {
            // An item is locked whenever its id is not in unlockedIds, so every item starts locked
            // until a reward has unlocked it.
            item.setHasLock(!unlockedIds.contains(item.getId()));
        }
    }

    @Override
    public void onLoadMore() {
        FirebaseTracker.getInstance().logEvent2("clock_slide_num");
        FirebaseTracker.getInstance().logEvent2("all_slide_num");
        loadClocks();
    }

    @Override
    public void onRefresh() {
        // Resetting page to 0 and clearing the loaded-all flag makes loadClocks fetch page 1 again
        // and replace the grid rather than append to it.
        page = 0;
        recyclerView.setHasLoadAll(false);
        loadClocks();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_reload) {
            // The loading view is shown first, because onRefresh only hides it again once a
            // response comes in.
            loadingView.setVisibility(View.VISIBLE);
            failView.setVisibility(View.GONE);
            onRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The lock dialog calls onRewardEarned when the reward is granted and onAdClosed when the ad
     * closes. rewardEarned links the two calls.
     */
    public RewardedAdDialog.RewardCallback rewardListener = new RewardedAdDialog.RewardCallback() {
        @Override
        public void onRewardEarned() {
            Log.d(TAG, "onUserEarnedReward");
            rewardEarned = true;

            ClockWallpaperItem bean = (ClockWallpaperItem) adapter.getItem(currentPosition);
            // If there is no item at currentPosition, nothing is unlocked, but rewardEarned stays
            // true for onAdClosed.
            if (bean == null) return;

            unlockedIds.add(bean.getId());
            bean.setHasLock(false);
            // The change is reported through the recycler view's wrapperAdapter at the same
            // currentPosition. The updated set is then saved so the unlock lasts across launches.
            recyclerView.wrapperAdapter.notifyItemChanged(currentPosition);

            SPManager.getInstance().setUnLockIds("clock_unlock_ids", unlockedIds);
        }

        @Override
        public void onAdClosed() {
            Log.d(TAG, "onRewardedVideoAdClosed");

            // With a reward, ClockPreviewActivity opens with the item as the "wallpaper" extra and
            // request code 8. The flag is then cleared, so the next ad needs a fresh reward.
            // Without a reward, the interruption is logged and an interstitial is tried, with a
            // separate event logged if it shows.
            if (rewardEarned) {
                adapter.toDataIndex(currentPosition);
                ClockWallpaperItem bean = (ClockWallpaperItem) adapter.getItem(currentPosition);
                Intent intent = new Intent(getContext(), ClockPreviewActivity.class);
                intent.putExtra("wallpaper", bean);
                startActivityForResult(intent, 8);
                rewardEarned = false;
            } else {
                FirebaseTracker.getInstance().logEvent2("clock_interrupt");
                FirebaseTracker.getInstance().logEvent2("interrupt_reward_ad_click");
                if (InterstitialManager.getInstance().tryShow(getActivity())) {
                    FirebaseTracker.logEvent2("interrupt_reward_inter_ad_show");
                }
            }
        }
    };
}

/*
 * Shows a paged grid of 3D wallpapers and lets the user unlock locked items by watching a rewarded
 * ad. Pages come from a signed server request or from SameTypeRequest when useSameType is set.
 * Each page is merged into a list stored through SPManager, which is seeded from an encrypted
 * asset and also backs offline paging. onActivityCreated wires the views and starts the first
 * request; responses pass through cacheWallpapers and then showWallpapers, which applies lock
 * state from unlockedIds and advances currentPage. A first-page failure may switch to
 * usingLocalData, after which onLoadMore reads stored pages instead of calling the network.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.adapter.Wallpaper3dAdapter;
import com.norvenor.live.wallpapers.constants.InterstitialManager;
import com.norvenor.live.wallpapers.dialog.RewardedAdDialog;
import com.norvenor.live.wallpapers.dialog.SensorTipsDialog;
import com.norvenor.live.wallpapers.fourdwallpaper.ThreeDPreViewActivity;
import com.norvenor.live.wallpapers.network.CommonCallback;
import com.norvenor.live.wallpapers.network.ListCallback;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.SameTypeRequest;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.SameBean;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;
import com.norvenor.live.wallpapers.ui.ItemSpaceDecoration;
import com.norvenor.live.wallpapers.ui.LoadMoreRecyclerView;
import com.norvenor.live.wallpapers.utils.AppUtils;
import com.norvenor.live.wallpapers.utils.AssetCipherUtils;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.norvenor.live.wallpapers.utils.SensorUtils;
import com.norvenor.live.wallpapers.utils.ThreeDBeanListToken;
import com.norvenor.live.wallpapers.utils.tracker.FacebookTracker;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;
import com.norvenor.live.wallpapers.viewmodel.DrawerLabelViewModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import security.mobo.security.SecurityMgr;

/**
 * The fragment is its own click, pull-to-refresh and load-more listener. Its fields are public
 * because the static helpers below and the ThreeDWallpaperListener instances built with this read
 * and change them.
 */
public final class ThreeDFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {
    /**
     * currentPage is zero-based, but requests send currentPage + 1. Page 0 is the one that
     * replaces the adapter's items and controls the loading and fail layouts.
     */
    public static final int INITIAL_PAGE = 0;

    public SwipeRefreshLayout refreshLayout;
    public LoadMoreRecyclerView recyclerView;
    public Wallpaper3dAdapter adapter;
    /**
     * These are the ids of unlocked wallpapers, loaded from and saved under "3d_unlock_ids".
     * showWallpapers locks every item whose id is not in this set.
     */
    public HashSet unlockedIds;
    public int currentPage = INITIAL_PAGE;
    /**
     * rewardEarned carries the outcome of onRewardEarned over to onAdClosed. rewardPosition is an
     * adapter position, used both to refresh the row and, through toDataIndex, as the preview's
     * position.
     */
    public boolean rewardEarned;
    public int rewardPosition;
    public boolean isVip = false;
    public LinearLayout loadingLayout, failLayout;
    public FrameLayout includeLayout;
    public SensorTipsDialog sensorErrorDialog;
    /**
     * This code only decides which retry event onClick logs.
     */
    public int networkErrorCode;
    public RewardedAdDialog rewardAdDialog;

    /**
     * Once this is true, onLoadMore pages through the stored list instead of the network, until
     * onRefresh clears it.
     */
    public boolean usingLocalData = false;
    /**
     * When useSameType is true, requestWallpapers calls SameTypeRequest with sameTypeId and
     * ignores the signed params.
     */
    public boolean useSameType = false;
    public int sameTypeId = 0;

    /**
     * Merges a page into the stored list: an equal item is replaced in place and a new one is
     * appended. For example, stored [A, B] plus incoming [B', C], where B' equals B, gives [A, B',
     * C]. It does nothing while the stored list is empty, so pages are only saved after
     * onActivityCreated has seeded the list from the asset.
     */
    public static void cacheWallpapers(ThreeDFragment fragment, List<ThreeDWallpaperItem.DataBean> dataBeans) {
        List<ThreeDWallpaperItem.DataBean> total3dList = SPManager.getInstance().get3DBean();
        if (CollectionUtils.isEmpty(total3dList) || CollectionUtils.isEmpty(dataBeans)) {
            return;
        }
        for (ThreeDWallpaperItem.DataBean newBean : dataBeans) {
            int index = total3dList.indexOf(newBean);
            if (index > -1) {
                total3dList.set(index, newBean);
            } else {
                total3dList.add(newBean);
            }
        }
        SPManager.getInstance().put3DBean(total3dList);
    }

    /**
     * 处理请求失败的情况
     */
    public static void handleRequestFailure(ThreeDFragment fragment, boolean useCachedData) {
        // This event is logged on every failure, including failed load-more pages.
        FirebaseTracker.getInstance().logEvent2("reload_fail_page_show_net_ok");
        // Only a first-page failure changes the layouts. A later page only flags a load error on
        // the recycler so it can offer a retry.
        if (fragment.currentPage == INITIAL_PAGE) { // 是初次加载失败 显示重新加载界面
            FirebaseTracker.logEvent2("first_open_3d_request_fail");
            List<ThreeDWallpaperItem.DataBean> cachedData = null;

            // The stored list is checked only when the caller allows it. The same-type path and a
            // non-zero ret always pass false.
            if (useCachedData) {
                cachedData = fragment.loadCachedPage(fragment.currentPage);
            }

            if (CollectionUtils.isEmpty(cachedData)) {
                fragment.refreshLayout.setEnabled(true);
                fragment.refreshLayout.setRefreshing(false);
                // The fail layout is shown only if the full-screen loading layout was visible, as
                // on first load or after Reload. A failed pull-to-refresh over an existing list
                // just stops the spinner.
                if (fragment.loadingLayout.getVisibility() == View.VISIBLE) {
                    fragment.failLayout.setVisibility(View.VISIBLE);
                } else {
                    fragment.failLayout.setVisibility(View.GONE);
                }
                fragment.loadingLayout.setVisibility(View.GONE);
            } else { // 有缓存就显示缓存
                // This switches to offline paging. showWallpapers then increments currentPage, so
                // the next onLoadMore reads stored page 1.
                fragment.usingLocalData = true;
                fragment.showWallpapers(cachedData);
            }
        } else {
            fragment.recyclerView.setLoadError(true);
        }
    }

    @Override
    public void onLoadMore() {
        // In offline mode each scroll reads the next slice of 20 from the stored list; an empty
        // slice marks the list fully loaded.
        if (usingLocalData) {
            List<ThreeDWallpaperItem.DataBean> cachedData = loadCachedPage(currentPage);
            showWallpapers(cachedData);
        } else {
            FirebaseTracker.getInstance().logEvent2("threed_slide_num");
            FirebaseTracker.getInstance().logEvent2("all_slide_num");
            requestWallpapers();
        }
    }

    /**
     * Returns at once when the fragment is detached. A successful page flows into cacheWallpapers
     * and then showWallpapers; a failure goes to handleRequestFailure.
     */
    public void requestWallpapers() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        FirebaseTracker.getInstance().logEvent2("d3_request_times");
        HashMap<String, String> params = new HashMap<>();
        params.put("packageName", context.getPackageName());
        params.put("versionCode", AppUtils.getVersionCode(context));
        params.put("pageSize", Integer.toString(20));
        // The server page is one-based, so currentPage 0 asks for page "1".
        params.put("page", Integer.toString(currentPage + 1));
        params.put("tm", System.currentTimeMillis() + "");
        // The signature covers the map as filled so far, so every param must be put before this
        // line. The pageSize of 20 must match the page size used by loadCachedPage.
        params.put("sign", SecurityMgr.mdEncryption(context, params));

        if (useSameType) {
            // The same-type request takes only the type id and page, not the signed params map.
            SameTypeRequest.getRequestSameType(context, sameTypeId, currentPage + 1, new ListCallback<SameBean>() {
                @Override
                public void onFailure(Throwable t) {
                    handleRequestFailure(ThreeDFragment.this, false);
                }

                @Override
                public void onResponse(List<SameBean> response) {
                    // 将SameBean数据转为DataBean
                    if (response != null) {
                        List<ThreeDWallpaperItem.DataBean> fixBeans = new ArrayList<>();
                        for (SameBean res : response) {
                            ThreeDWallpaperItem.DataBean temp = new ThreeDWallpaperItem.DataBean();
                            temp.setId(res.getId());
                            temp.setPictures(res.getPictures());
                            temp.setThumbnail(res.getThumbnail());
                            temp.setLock(res.isHasLock());
                            temp.setTitle(res.getTitle());
                            temp.setIs_free(res.getIs_free());
                            fixBeans.add(temp);
                        }
                        cacheWallpapers(ThreeDFragment.this, fixBeans);
                        showWallpapers(fixBeans);
                    } else {
                        handleRequestFailure(ThreeDFragment.this, false);
                    }
                }
            });
        } else {
            RetrofitNetwork.INSTANCE.getRequest().get4DWallpaper(params).enqueue(new CommonCallback<ThreeDWallpaperItem>() {
                @Override
                public void onFailure(Throwable t, boolean useCache) {
                    handleRequestFailure(ThreeDFragment.this, useCache);
                }

                @Override
                public void onResponse(ThreeDWallpaperItem response) {
                    // A non-zero ret is routed to this callback's own onFailure with useCache
                    // false, so server-side errors never fall back to stored data.
                    if (response.getRet() != 0) {
                        onFailure(new Throwable(), false);
                    } else {
                        List<ThreeDWallpaperItem.DataBean> beans = response.getData();
                        cacheWallpapers(ThreeDFragment.this, beans);
                        showWallpapers(beans);
                    }
                }
            });
        }

    }

    /**
     * A null list is treated as empty. Each item's lock flag is recomputed from unlockedIds, which
     * overrides any lock value set from the response.
     */
    public void showWallpapers(List<ThreeDWallpaperItem.DataBean> response) {
        if (response == null) {
            response = Collections.emptyList();
        }
        for (ThreeDWallpaperItem.DataBean dataBean : response) {
            dataBean.setLock(!unlockedIds.contains(dataBean.getId()));
        }

        // Page 0 replaces the items and hides both overlays. It re-enables pull-to-refresh and
        // auto load-more, which stay off until a first page arrives.
        if (currentPage == INITIAL_PAGE) {
            loadingLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
            refreshLayout.setEnabled(true);
            refreshLayout.setRefreshing(false);
            recyclerView.setAutoLoadMoreEnable(true);
            adapter.setItems(response);
        } else {
            adapter.addItems(response);
        }

        // Only an empty page marks everything loaded. A short page, such as 7 items, does not, so
        // one more empty request is still made.
        if (response.size() == 0) {
            recyclerView.setHasLoadAll(true);
        }
        recyclerView.finishLoadMore(response.size());

        // currentPage advances only on a non-empty page, so a retry after an empty or failed page
        // asks for the same page again.
        if (response.size() > 0) {
            currentPage++;
        }
    }

    /**
     * Slices the stored list into pages of 20. For example, with 45 stored items, page 2 gives
     * start 40 and end 60, clipped to 45, which is 5 items. Page 3 gives start 60, which is at
     * least 45, so it returns an empty list.
     */
    public List<ThreeDWallpaperItem.DataBean> loadCachedPage(int page) {
        List<ThreeDWallpaperItem.DataBean> total3dList = SPManager.getInstance().get3DBean();
        int startIndex = page * 20;
        if (startIndex >= total3dList.size()) {
            return Collections.emptyList();
        } else {
            int endIndex = startIndex + 20;
            if (endIndex > total3dList.size()) {
                endIndex = total3dList.size();
            }
            return total3dList.subList(startIndex, endIndex);
        }
    }

    public RewardedAdDialog.RewardCallback rewardAdListener = new RewardedAdDialog.RewardCallback() {

        @Override
        public void onRewardEarned() {
            Log.d("ThreeDFragment", "onUserEarnedReward");
            // rewardEarned is set before the item lookup, and onAdClosed reads it to choose
            // between opening the preview and the interrupted path.
            rewardEarned = true;
            //解锁 壁纸
            ThreeDWallpaperItem.DataBean wallpaper = (ThreeDWallpaperItem.DataBean) adapter.getItem(rewardPosition);
            if (wallpaper == null) {
                return;
            }

            // The unlock is applied to the set, the item, the visible row and storage, so later
            // showWallpapers calls and later sessions keep the item unlocked. The row is refreshed
            // through the recycler's wrapperAdapter, using rewardPosition as the row.
            unlockedIds.add(wallpaper.getId());
            wallpaper.setLock(false);
            recyclerView.wrapperAdapter.notifyItemChanged(rewardPosition);
            SPManager.getInstance().setUnLockIds("3d_unlock_ids", unlockedIds);

            // has_watched_reward is one of the three conditions showTipBanner checks.
            SPManager.getInstance().setBoolean("has_watched_reward", true);
            showTipBanner();
        }

        @Override
        public void onAdClosed() {
            Log.d("ThreeDFragment", "onRewardedAdClosed");
            if (rewardEarned) {
                // The flag is cleared after the preview opens, so the next ad close starts from
                // the not-earned state.
                openPreview(adapter.toDataIndex(rewardPosition), (ThreeDWallpaperItem.DataBean) adapter.getItem(rewardPosition));
                rewardEarned = false;
            } else {
                FirebaseTracker.getInstance().logEvent2("threed_interrupt");
                FirebaseTracker.getInstance().logEvent2("interrupt_reward_ad_click");
                // If the ad was closed without a reward, an interstitial is attempted and its
                // display is logged.
                boolean showInter = InterstitialManager.getInstance().tryShow(getActivity());
                if (showInter) {
                    FirebaseTracker.logEvent2("interrupt_reward_inter_ad_show");

                }
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            isVip = arguments.getBoolean("is_vip_user");
        }

        String state = Environment.getExternalStorageState();
        // If storage is not mounted, onCreateView inflated the no-sdcard layout, so none of the
        // views below exist. The method must return before any findView call.
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return;
        }

        refreshLayout = findView(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.green);
        refreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh starts disabled. showWallpapers or handleRequestFailure enables it once
        // the first page settles.
        refreshLayout.setEnabled(false);

        recyclerView = findView(R.id.rv_3d);
        loadingLayout = findView(R.id.ll_loading);
        failLayout = findView(R.id.ll_fail);
        includeLayout = findView(R.id.include_layout);
        findView(R.id.tv_sensor_error).setOnClickListener(this);
        findView(R.id.tv_reload).setOnClickListener(this);
        showTipBanner();

        // The dialogs' cancel, back-press and sensor callbacks and the adapter listener each get
        // their own ThreeDWallpaperListener bound to this fragment.
        rewardAdDialog = new RewardedAdDialog(getActivity(), "3d");
        rewardAdDialog.rewardCallback = rewardAdListener;
        rewardAdDialog.cancelListener = new ThreeDWallpaperListener(this);
        rewardAdDialog.backPressedListener = new ThreeDWallpaperListener(this);
        sensorErrorDialog = new SensorTipsDialog(getContext());
        sensorErrorDialog.callback = new ThreeDWallpaperListener(this);
        adapter = new Wallpaper3dAdapter(getContext(), !isVip);
        adapter.listener = new ThreeDWallpaperListener(this);

        recyclerView.addItemDecoration(new ItemSpaceDecoration(AppUtils.dp2px(MyApp.instance, 4.0F)));
        recyclerView.setHasFixedSize(true);
        // The grid's column count comes from an integer resource, so it can differ by device
        // configuration.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), MyApp.instance.getResources().getInteger(R.integer.fragment_item_index)));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.addOnScrollListener(new FeedScrollListener());

        // The unlocked set must be loaded before the first request, because showWallpapers reads
        // it for every item.
        unlockedIds = new HashSet(SPManager.getInstance().getUnLockIds("3d_unlock_ids"));
        // The stored list is seeded only when empty. This gives offline pages something to read
        // and lets cacheWallpapers begin merging.
        if (CollectionUtils.isEmpty(SPManager.getInstance().get3DBean())) {
            // 从assets读取内置的加密壁纸列表
            Context context = getContext();
            String json;
            try (InputStream inputStream = context.getAssets().open("threed_list.json")) {
                // The whole asset is read in one call, sized by available().
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                json = new String(buffer);
            } catch (Exception e) {
                e.printStackTrace();
                // If reading fails, json is still set, so the decrypt step runs. Any decrypt
                // exception leaves an empty list.
                json = "";
            }
            List<ThreeDWallpaperItem.DataBean> parseArrayList;
            // The labeled block lets a decrypt failure skip the Gson parse and continue with the
            // empty list.
            parse:
            {
                String decrypted;
                try {
                    decrypted = AssetCipherUtils.decryptAes(json);
                } catch (Exception e) {
                    e.printStackTrace();
                    parseArrayList = new ArrayList<>();
                    break parse;
                }
                parseArrayList = new Gson().fromJson(decrypted, new ThreeDBeanListToken().getType());
            }
            // Only a non-empty result is stored. If the asset is empty or fails, storage stays
            // empty and cacheWallpapers keeps skipping.
            if (!CollectionUtils.isEmpty(parseArrayList)) {
                SPManager.getInstance().put3DBean(parseArrayList);
            }
        }
        if (AppUtils.isNetworkAvailable(getContext())) {
            loadingLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            // With network available, the fail layout appears later only through
            // handleRequestFailure. The code recorded here tells onClick whether the fail page
            // followed a request or no network at all.
            networkErrorCode = 100001;
            requestWallpapers();
        } else {
            loadingLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            networkErrorCode = 100002;
            FirebaseTracker.logEvent2("reload_fail_page_show_net_no");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 8 matches openPreview, so returning from the preview re-checks the tip
        // banner.
        if (requestCode == 8) {
            showTipBanner();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reload:
                FirebaseTracker.logEvent2("homepage_reload_click");

                if (networkErrorCode == 100001) {
                    FirebaseTracker.logEvent2("reload_fail_page_show_net_ok_retry");
                } else if (networkErrorCode == 100002) {
                    FirebaseTracker.logEvent2("reload_fail_page_show_net_no_retry");
                }
                // The loading layout is shown again so that handleRequestFailure can bring back
                // the fail layout if this retry fails. currentPage is still 0 here, because the
                // fail layout only appears for page 0.
                loadingLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                requestWallpapers();
                break;
            case R.id.tv_sensor_error:
                if (sensorErrorDialog != null) {
                    sensorErrorDialog.show();
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This uses the same storage check as onActivityCreated. The two must agree, or views
        // would be looked up in the wrong layout.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return inflater.inflate(R.layout.fragment_3d, container, false);
        }
        return inflater.inflate(R.layout.fragment_no_sdcard, container, false);
    }

    @Override
    public void onRefresh() {
        // A refresh leaves offline mode and allows load-more again. Because currentPage is 0,
        // showWallpapers replaces the items instead of appending.
        currentPage = INITIAL_PAGE;
        usingLocalData = false;
        recyclerView.setHasLoadAll(false);
        requestWallpapers();
    }

    @Override
    public void onResume() {
        super.onResume();
        FirebaseTracker.getInstance().logEvent2("wallpaper3d_page_show");
        FacebookTracker.getInstance().logEvent("wallpaper3d_page_show");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This logs the page-show events on tab visibility changes as well as in onResume.
        if (isVisibleToUser) {
            FirebaseTracker.getInstance().logEvent2("wallpaper3d_page_show");
            FacebookTracker.getInstance().logEvent("wallpaper3d_page_show");
        }
    }

    public void showTipBanner() {
        // The banner appears only when the remote flag is on, a reward has been watched and the
        // device has no rotation vector sensor. Nothing in this class hides it again.
        if (GrayStatus.tip_banner_show_control && SPManager.getInstance().getBoolean("has_watched_reward", false) && !SensorUtils.hasRotationVectorSensor()) {
            includeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ViewModel is scoped to the activity, so the label LiveData is shared. It is created
        // lazily and observed with this fragment's lifecycle.
        DrawerLabelViewModel model = ViewModelProviders.of(getActivity()).get(DrawerLabelViewModel.class);
        if (model.label == null) {
            model.label = new MutableLiveData<>();
        }
        model.label.observe(this, new LabelChangeObserver(this, 2));

    }

    /**
     * Does nothing when detached. Request code 8 sends the return back to onActivityResult.
     */
    public void openPreview(int position, ThreeDWallpaperItem.DataBean wallpaper) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ThreeDPreViewActivity.class);
        intent.putExtra("wallpaper", wallpaper);
        intent.putExtra("position", position);
        startActivityForResult(intent, 8);
    }

}

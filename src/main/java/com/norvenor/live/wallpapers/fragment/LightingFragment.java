/*
 * Shows a paged grid of lighting wallpapers, twenty per page, fetched from the lighting endpoint
 * or, when useSameType is set, from the same-type request. A list kept in preferences serves as
 * the fallback. onActivityCreated wires the views, reward dialog and adapter, seeds that list from
 * an encrypted bundled asset when preferences hold none, and requests the first page. Every
 * successful response is merged into the stored list and passed to bindWallpapers, which sets lock
 * flags from the unlocked-ID set, replaces or appends adapter items and advances page.
 * rewardAdCallback unlocks the item at currentPosition when a reward is earned, and opens its
 * preview once the ad closes.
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
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.adapter.LightingWallpaperAdapter;
import com.norvenor.live.wallpapers.constants.InterstitialManager;
import com.norvenor.live.wallpapers.dialog.RewardedAdDialog;
import com.norvenor.live.wallpapers.fourdwallpaper.LightingPreViewActivity;
import com.norvenor.live.wallpapers.network.CommonCallback;
import com.norvenor.live.wallpapers.network.ListCallback;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.SameTypeRequest;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.SameBean;
import com.norvenor.live.wallpapers.ui.ItemSpaceDecoration;
import com.norvenor.live.wallpapers.ui.LoadMoreRecyclerView;
import com.norvenor.live.wallpapers.utils.AppUtils;
import com.norvenor.live.wallpapers.utils.AssetCipherUtils;
import com.norvenor.live.wallpapers.utils.LightingBeanListToken;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.norvenor.live.wallpapers.utils.tracker.FacebookTracker;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;
import com.norvenor.live.wallpapers.viewmodel.DrawerLabelViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import security.mobo.security.SecurityMgr;

public final class LightingFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {

    /**
     * Zero-based local page index; requests send page + 1, so the first server page asked for is
     * 1.
     */
    public static final int INITIAL_PAGE = 0;

    /**
     * Results for this request code reach onActivityResult, which only passes them to super.
     */
    private static final int REQUEST_CODE_PREVIEW = 8;

    private static final String TAG = "LightingFragment";

    public SwipeRefreshLayout refreshLayout;
    public LoadMoreRecyclerView recyclerView;
    public LinearLayout loadingLayout;
    public LinearLayout failLayout;

    /**
     * Read from the "is_vip_user" argument; the adapter receives the negation.
     */
    public boolean isVip = false;
    /**
     * When true, onLoadMore pages through the stored list instead of the network.
     */
    public boolean showingLocalData = false;
    /**
     * Counts pages already bound; bindWallpapers increments it only after a non-empty list, so a
     * failed or empty load asks for the same page again.
     */
    public int page = 0;
    /**
     * Selects SameTypeRequest with sameTypeId in place of the lighting endpoint.
     */
    public boolean useSameType = false;
    public int sameTypeId = 0;
    public LightingWallpaperAdapter adapter;
    /**
     * IDs unlocked by rewards, persisted under "lt_unlock_ids"; bindWallpapers marks every item
     * not in this set as locked.
     */
    public HashSet<Integer> unlockedIds;
    public RewardedAdDialog unlockDialog;
    /**
     * Adapter position (ad slots included) read by both reward callbacks to find the item.
     */
    public int currentPosition;
    /**
     * Set by onRewardEarned and cleared by onAdClosed, which uses it to choose between opening the
     * preview and the interruption path.
     */
    public boolean rewardEarned;

    public LightingFragment() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.isVip = arguments.getBoolean("is_vip_user");
        }

        FirebaseTracker.getInstance().logEvent2("lighting_wallpaper_page_show");
        // Without mounted external storage, onCreateView inflated the no-sdcard layout, so none of
        // the views below exist and wiring them must be skipped.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }

        this.refreshLayout = this.findView(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.green);
        refreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh stays off until the first page binds or fails.
        refreshLayout.setEnabled(false);

        this.recyclerView = this.findView(R.id.rv_lighting);
        this.loadingLayout = this.findView(R.id.ll_loading);
        this.failLayout = this.findView(R.id.ll_fail);

        this.findView(R.id.tv_reload).setOnClickListener(this);

        // The dialog's cancel and back listeners and the adapter's click listener each get their
        // own LightingItemCallback bound to this fragment.
        this.unlockDialog = new RewardedAdDialog(this.getActivity(), "lighting");
        unlockDialog.rewardCallback = rewardAdCallback;
        unlockDialog.cancelListener = new LightingItemCallback(this);
        unlockDialog.backPressedListener = new LightingItemCallback(this);
        this.adapter = new LightingWallpaperAdapter(this.getContext(), !this.isVip);
        adapter.listener = new LightingItemCallback(this);
        // 4 dp spacing between cells; the column count comes from an integer resource.
        recyclerView.addItemDecoration(new ItemSpaceDecoration(AppUtils.dp2px(MyApp.instance, 4.0F)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(),
                MyApp.instance.getResources().getInteger(R.integer.fragment_item_index)));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.addOnScrollListener(new FeedScrollListener());

        // Copied into a HashSet so bindWallpapers can check each item with a constant-time
        // contains.
        this.unlockedIds = new HashSet<>(SPManager.getInstance().getUnLockIds("lt_unlock_ids"));

        // When preferences hold no list, the bundled asset is decrypted and parsed. A decrypt
        // failure gives an empty list, which is not stored, so the next start tries again.
        List<LightingWallpaperItem.DataBean> assetList = SPManager.getInstance().getLTBean();
        if (CollectionUtils.isEmpty(assetList)) {
            final String jsonStr = AssetCipherUtils.readAssetText(getContext(), "lighting_list.json");
            String decrypt = null;
            try {
                decrypt = AssetCipherUtils.decryptAes(jsonStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (decrypt == null) {
                assetList = new ArrayList<>();
            } else {
                assetList = new Gson().fromJson(decrypt, new LightingBeanListToken().getType());
            }
            // Only a non-empty parsed list is saved, which keeps mergeIntoCache's non-empty
            // precondition meaningful.
            if (!CollectionUtils.isEmpty(assetList)) {
                SPManager.getInstance().putLTBean(assetList);
            }
        }

        // The network check only chooses the first screen; offline shows the fail layout, whose
        // reload button calls requestWallpapers.
        if (AppUtils.isNetworkAvailable(this.getContext())) {
            this.loadingLayout.setVisibility(View.VISIBLE);
            this.failLayout.setVisibility(View.GONE);
            this.requestWallpapers();
        } else {
            loadingLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Reload keeps the current page and simply retries the request for it.
            case R.id.tv_reload:
                this.loadingLayout.setVisibility(View.VISIBLE);
                this.failLayout.setVisibility(View.GONE);
                requestWallpapers();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model is scoped to the activity, so its label LiveData is shared with other
        // fragments there and is created lazily by whichever fragment gets there first.
        final DrawerLabelViewModel viewModel = ViewModelProviders.of(getActivity()).get(DrawerLabelViewModel.class);
        if (viewModel.label == null) {
            viewModel.label = new MutableLiveData<>();
        }
        viewModel.label.observe(this, new LabelChangeObserver(this, 1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return inflater.inflate(R.layout.fragment_no_sdcard, container, false);
        }
        return inflater.inflate(R.layout.fragment_lighting, container, false);
    }

    @Override
    public void onRefresh() {
        // Back to the first page and out of local mode. Clearing the load-all flag lets load-more
        // resume, and binding at page 0 replaces the adapter's items.
        this.page = INITIAL_PAGE;
        this.showingLocalData = false;
        this.recyclerView.setHasLoadAll(false);
        this.requestWallpapers();
    }

    @Override
    public void onResume() {
        super.onResume();


        FacebookTracker.getInstance().logEvent("wallpaperlive_page_show");
        FirebaseTracker.getInstance().logEvent2("wallpaperlive_page_show");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs the same events as onResume, so a single display can log them twice.
        if (isVisibleToUser) {
            FacebookTracker.getInstance().logEvent("wallpaperlive_page_show");
            FirebaseTracker.getInstance().logEvent2("wallpaperlive_page_show");
        }
    }

    public void requestWallpapers() {
        // A detached fragment has no context and cannot build the request.
        if (this.getContext() == null) {
            return;
        }

        FirebaseTracker.getInstance().logEvent2("live_request_times");

        Map<String, String> params = new HashMap<>();
        params.put("packageName", this.getContext().getPackageName());
        params.put("versionCode", AppUtils.getVersionCode(this.getContext()));
        // Page size 20 matches the slice size used by loadCachedPage, so local paging lines up
        // with server pages.
        params.put("pageSize", Integer.toString(20));
        // Example: with page 0 this sends "1"; after one page is bound it sends "2".
        params.put("page", Integer.toString(this.page + 1));
        params.put("tm", "" + System.currentTimeMillis());
        // The signature is computed over the map as it stands, so it must come after every other
        // parameter; anything added later would not be signed.
        params.put("sign", SecurityMgr.mdEncryption(this.getContext(), params));

        // The same-type branch ignores params and passes only the type ID and the 1-based page.
        if (this.useSameType) {
            SameTypeRequest.getRequestSameType(this.getContext(), this.sameTypeId,
                    this.page + 1, new ListCallback<SameBean>() {
                        @Override
                        public void onFailure(Throwable e) {
                            handleLoadFailure(LightingFragment.this, false);
                        }

                        @Override
                        public void onResponse(List<SameBean> list) {
                            // Each SameBean is copied field by field into a DataBean so both
                            // sources share the cache and bind paths; a null list is routed to
                            // failure with isFromCache false, so no cache fallback occurs.
                            if (list != null) {
                                ArrayList<LightingWallpaperItem.DataBean> succeededList = new ArrayList<>();
                                for (SameBean item : list) {
                                    LightingWallpaperItem.DataBean dataBean = new LightingWallpaperItem.DataBean();
                                    dataBean.setId(item.getId());
                                    dataBean.setPreview(item.getPreview());
                                    dataBean.setThumbnail(item.getThumbnail());
                                    dataBean.setLock(item.isHasLock());
                                    dataBean.setTitle(item.getTitle());
                                    dataBean.setIs_free(item.getIs_free());
                                    succeededList.add(dataBean);
                                }
                                mergeIntoCache(LightingFragment.this, succeededList);
                                bindWallpapers(succeededList);
                            } else {
                                onFailure(new Throwable());
                            }
                        }
                    });
        } else {
            RetrofitNetwork.INSTANCE.getRequest().getLightingWallpaper(params)
                    .enqueue(new CommonCallback<LightingWallpaperItem>() {
                        @Override
                        public void onFailure(Throwable t, boolean isFromCache) {
                            handleLoadFailure(LightingFragment.this, isFromCache);
                        }

                        @Override
                        public void onResponse(LightingWallpaperItem item) {
                            // A non-zero ret counts as failure not from cache, so
                            // handleLoadFailure shows the fail screen instead of cached data.
                            if (item.getRet() != 0) {
                                onFailure(new Throwable(), false);
                            } else {
                                List<LightingWallpaperItem.DataBean> list = item.getData();

                                mergeIntoCache(LightingFragment.this, list);
                                bindWallpapers(list);
                            }
                        }
                    });
        }
    }

    /**
     * Updates the stored list in place: an entry equal to a new item (by DataBean.equals via
     * indexOf) is replaced, otherwise the item is appended. Example: stored [A, B] and new [B',
     * C], with B' equal to B, become [A, B', C].
     */
    public static void mergeIntoCache(final LightingFragment fragment,
            List<LightingWallpaperItem.DataBean> newData) {
        final List<LightingWallpaperItem.DataBean> cachedData =
                SPManager.getInstance().getLTBean();

        // Nothing is saved when either list is empty, so an unseeded store never grows from
        // network data here.
        if (CollectionUtils.isEmpty(cachedData) || CollectionUtils.isEmpty(newData)) {
            return;
        }

        for (LightingWallpaperItem.DataBean freshData : newData) {

            int matchingIndex = cachedData.indexOf(freshData);
            if (matchingIndex > -1) {
                cachedData.set(matchingIndex, freshData);
            } else {
                cachedData.add(freshData);
            }
        }
        SPManager.getInstance().putLTBean(cachedData);
    }

    public static void handleLoadFailure(LightingFragment fragment, boolean isFromCache) {
        FirebaseTracker.getInstance().logEvent2("reload_fail_page_show_net_ok");
        // Only a first-page failure can fall back to stored data, and only when the callback
        // reports isFromCache; later pages just flag a load error on the list.
        if (fragment.page == INITIAL_PAGE) {
            FirebaseTracker.logEvent2("first_open_lighting_request_fail");
            List<LightingWallpaperItem.DataBean> cache = null;
            if (isFromCache) {
                // With page 0 this is the first 20 stored items.
                cache = fragment.loadCachedPage(fragment.page);
            }
            if (CollectionUtils.isEmpty(cache)) {
                fragment.refreshLayout.setEnabled(true);
                fragment.refreshLayout.setRefreshing(false);
                fragment.loadingLayout.setVisibility(View.GONE);
                fragment.failLayout.setVisibility(View.VISIBLE);
            } else {
                // From here on, onLoadMore slices stored data instead of calling the network,
                // until onRefresh clears the flag.
                fragment.showingLocalData = true;
                fragment.bindWallpapers(cache);
            }
        } else {
            fragment.recyclerView.setLoadError(true);
        }
    }

    public void bindWallpapers(List<LightingWallpaperItem.DataBean> list) {
        // A null list is treated as an empty page, which marks the list as fully loaded below.
        if (list == null) {
            list = Collections.emptyList();
        }
        for (LightingWallpaperItem.DataBean listItem : list) {
            // Lock state comes only from unlockedIds; the lock value sent by the server or copied
            // from SameBean is overwritten.
            listItem.setLock(!this.unlockedIds.contains(listItem.getId()));
        }

        // The first page replaces adapter items and also clears the loading, fail and refresh
        // states; later pages append.
        if (this.page == INITIAL_PAGE) {
            this.loadingLayout.setVisibility(View.GONE);
            this.failLayout.setVisibility(View.GONE);
            this.refreshLayout.setEnabled(true);
            this.refreshLayout.setRefreshing(false);
            this.recyclerView.setAutoLoadMoreEnable(true);
            this.adapter.setItems(list);
        } else {
            this.adapter.addItems(list);
        }

        if (list.size() == 0) {
            this.recyclerView.setHasLoadAll(true);
        }

        // finishLoadMore gets the item count. Example: binding 20 items at page 0 sets page to 1,
        // so the next request asks for "2".
        this.recyclerView.finishLoadMore(list.size());
        if (list.size() > 0) {
            ++this.page;
        }
    }

    @Override
    public void onLoadMore() {
        // In local mode an exhausted store yields an empty slice, which bindWallpapers turns into
        // the load-all state.
        if (this.showingLocalData) {
            List<LightingWallpaperItem.DataBean> cache =
                    this.loadCachedPage(this.page);
            this.bindWallpapers(cache);
        } else {
            FirebaseTracker.getInstance().logEvent2("light_slide_num");
            FirebaseTracker.getInstance().logEvent2("all_slide_num");
            this.requestWallpapers();
        }
    }

    /**
     * Returns a 20-item slice for a zero-based page. Example: with 45 stored items, page 2 gives
     * begin 40 and end 60, clamped to 45, so 5 items; page 3 gives begin 60 and an empty list.
     */
    public List<LightingWallpaperItem.DataBean> loadCachedPage(int page) {
        List<LightingWallpaperItem.DataBean> list = SPManager.getInstance().getLTBean();
        int begin = page * 20;
        if (begin >= list.size()) {
            return Collections.emptyList();
        }
        int end = begin + 20;
        if (end > list.size()) {
            end = list.size();
        }
        return list.subList(begin, end);
    }

    /**
     * Does nothing without a context. The extras are the bean and the data index, and the
     * preview's result is handled only by super.
     */
    public void openPreview(int position, final LightingWallpaperItem.DataBean bean) {
        final int nextPosition = LightingPreViewActivity.DEFAULT_POSITION;
        if (this.getContext() == null) {
            return;
        }
        Intent intent = new Intent(this.getContext(), LightingPreViewActivity.class);
        intent.putExtra("wallpaper", bean);
        intent.putExtra("position", position);
        this.startActivityForResult(intent, REQUEST_CODE_PREVIEW);
    }

    public void showCloseAd() {
        // With the control flag, the persisted "I_Lt" counter is raised on every call and even
        // counts return early, so the ad is tried every other time: 0→1 tries, 1→2 skips. Without
        // that flag every call tries and the counter is untouched.
        if (GrayStatus.wallpaper_detail_back) {
            int null_null_num = SPManager.getInstance().getInt("I_Lt", 0);
            if (GrayStatus.wallpaper_detail_back_control) {
                SPManager.getInstance().setInt("I_Lt", ++null_null_num);
                if (null_null_num % 2 == 0) {
                    return;
                }
            }
            // The event is logged only when the manager reports that an ad was shown.
            if (InterstitialManager.getInstance().tryShow(this.getActivity())) {
                FirebaseTracker.logEvent2("live_pop_close_ishow");
            }
        }
    }

    /**
     * Receives the reward dialog's ad events; this field is attached to unlockDialog in
     * onActivityCreated.
     */
    public RewardedAdDialog.RewardCallback rewardAdCallback =
            new RewardedAdDialog.RewardCallback() {
                @Override
                public void onAdClosed() {
                    Log.d(TAG, "onRewardedVideoAdClosed");
                    // Reward earned: currentPosition counts ad slots, so it is converted to a data
                    // index for the preview while the item itself is read at the adapter position.
                    // The flag is then cleared so the next close starts fresh.
                    if (rewardEarned) {
                        int position = currentPosition;
                        int index = adapter.toDataIndex(position);
                        openPreview(index, (LightingWallpaperItem.DataBean) adapter.getItem(currentPosition));
                        rewardEarned = false;
                    } else {
                        // Closed without a reward: logs the interruption and tries an
                        // interstitial, logging a further event only if one is shown.
                        FirebaseTracker.getInstance().logEvent2("live_interrupt");
                        FirebaseTracker.getInstance().logEvent2("interrupt_reward_ad_click");
                        if (InterstitialManager.getInstance().tryShow(getActivity())) {
                            FirebaseTracker.logEvent2("interrupt_reward_inter_ad_show");
                        }
                    }
                }

                @Override
                public void onRewardEarned() {
                    Log.d(TAG, "onUserEarnedReward");
                    // The flag is set before the null check, so onAdClosed takes the preview path
                    // even when no item is found here.
                    rewardEarned = true;
                    LightingWallpaperItem.DataBean bean =
                            (LightingWallpaperItem.DataBean) adapter.getItem(currentPosition);
                    if (bean == null) {
                        return;
                    }
                    unlockedIds.add(bean.getId());
                    bean.setLock(false);
                    // The notification goes through the recycler's wrapper adapter at the
                    // ad-inclusive position, so the cell redraws unlocked.
                    recyclerView.wrapperAdapter.notifyItemChanged(currentPosition);
                    // The whole set is written back, keeping the unlock across restarts, where
                    // onActivityCreated reloads it.
                    SPManager.getInstance().setUnLockIds("lt_unlock_ids", unlockedIds);
                }
            };

}

/*
 * Shows a paged grid of 4K wallpapers, fetched 20 at a time either from the signed 4K endpoint or,
 * once a drawer label picks a category, from the same-type request. Every fetched page is merged
 * into a list stored through SPManager. That list is seeded from a bundled asset when empty and is
 * sliced into pages when cachedMode is on. The page counter drives both paths: showList advances
 * it after a non-empty page, and refresh or a label change reset it to 0. When the rewarded-ad
 * dialog reports a reward, the clicked item's id joins unlockIds and is persisted, and the preview
 * opens once the ad closes.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.adapter.WallpaperAdapter4k;
import com.norvenor.live.wallpapers.constants.InterstitialManager;
import com.norvenor.live.wallpapers.dialog.RewardedAdDialog;
import com.norvenor.live.wallpapers.fourdwallpaper.FourKPreViewActivity;
import com.norvenor.live.wallpapers.network.CommonCallback;
import com.norvenor.live.wallpapers.network.ListCallback;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.SameTypeRequest;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.SameBean;
import com.norvenor.live.wallpapers.ui.ItemSpaceDecoration;
import com.norvenor.live.wallpapers.ui.LoadMoreRecyclerView;
import com.norvenor.live.wallpapers.utils.AppUtils;
import com.norvenor.live.wallpapers.utils.AssetCipherUtils;
import com.norvenor.live.wallpapers.utils.FourKBeanListToken;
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

/**
 * Acts as its own reload-button click listener, load-more listener and pull-to-refresh listener,
 * all wired in onActivityCreated.
 */
public final class FourKFragment extends BaseFragment implements View.OnClickListener, LoadMoreRecyclerView.LoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

  public WallpaperAdapter4k adapter;
  /**
   * Adapter position of the last tapped item; the reward callback reads it to find the bean to
   * unlock and preview.
   */
  public int clickedPosition;
  /**
   * Set when a reward is earned and cleared once the preview opens, so onAdClosed can tell a
   * completed reward from a dismissed ad.
   */
  public boolean rewardGranted;
  public RewardedAdDialog rewardDialog;
  /**
   * Ids unlocked by rewards, loaded from and written back to the "4k_unlock_ids" preference;
   * showList derives each bean's lock flag from it.
   */
  public HashSet unlockIds;
  /**
   * Count of pages shown so far; the next request asks for page + 1 and getCachedPage reads slice
   * page. For example, after two non-empty pages page is 2, so the server gets page=3 and the
   * stored slice starts at index 40.
   */
  public int page = 0;
  /**
   * When true, load-more pages through the stored list with no request; it is set only by a
   * first-page failure that fell back to stored data, and cleared by refresh and label changes.
   */
  public boolean cachedMode = false;

  /**
   * On the first page this falls back to stored data only when fromLocal is true. With nothing to
   * show, it stops the spinner and shows the fail view only if the loading view was still up, so a
   * failed pull-to-refresh over existing items does not cover them. On later pages it marks the
   * load-more footer as failed.
   */
  public static void onRequestFailed(FourKFragment fragment, boolean fromLocal) {

    FirebaseTracker.getInstance().logEvent2("reload_fail_page_show_net_ok");

    if (fragment.page == 0) {
      FirebaseTracker.logEvent2("first_open_4k_request_fail");

      List<FourKWallpaperItem.DataBean> beans = null;
      if (fromLocal) {
        // The same-type path and a non-zero ret both pass false here, so only CommonCallback's own
        // failure path can reach the stored list.
        beans = fragment.getCachedPage(fragment.page);
      }
      if (CollectionUtils.isEmpty(beans)) {
        fragment.refreshLayout.setEnabled(true);
        fragment.refreshLayout.setRefreshing(false);
        if (fragment.loadingLayout.getVisibility() == View.VISIBLE) {
          fragment.failLayout.setVisibility(View.VISIBLE);
        } else {
          fragment.failLayout.setVisibility(View.GONE);
        }
        fragment.loadingLayout.setVisibility(View.GONE);
      } else {
        // From here on, onLoadMore reads further slices from storage instead of the server.
        fragment.cachedMode = true;
        fragment.showList(beans);
      }
    } else {
      fragment.recyclerView.setLoadError(true);
    }
  }

  /**
   * Merges a fetched page into the stored list: a bean equal (by equals, via indexOf) to a stored
   * one replaces it in place, and any other bean is appended. The result is then written back.
   * Nothing is stored when either list is empty, so the stored list only grows after it was seeded
   * in onActivityCreated.
   */
  public static void cacheBeans(FourKFragment fragment, List<FourKWallpaperItem.DataBean> beans) {
    List<FourKWallpaperItem.DataBean> cachedBeans = SPManager.getInstance().get4KBean();
    if (!CollectionUtils.isEmpty(cachedBeans) && !CollectionUtils.isEmpty(beans)) {
      for (FourKWallpaperItem.DataBean bean : beans) {
        int index = cachedBeans.indexOf(bean);
        if (index > -1) {
          cachedBeans.set(index, bean);
        } else {
          cachedBeans.add(bean);
        }
      }
      SPManager.getInstance().put4KBean(cachedBeans);
    }
  }

  @Override public void onLoadMore() {
    // In cachedMode the next 20-item slice comes straight from storage; otherwise a server page is
    // requested.
    if (cachedMode) {
      showList(getCachedPage(page));
    } else {
      FirebaseTracker.getInstance().logEvent2("fourk_slide_num");
      FirebaseTracker.getInstance().logEvent2("all_slide_num");
      requestData();
    }
  }

  public RewardedAdDialog.RewardCallback rewardListener = new RewardedAdDialog.RewardCallback() {
    @Override public void onRewardEarned() {
      Log.d("FourKFragment", "onUserEarnedReward");
      rewardGranted = true;
      //获取当前位置的bean
      FourKWallpaperItem.DataBean value = (FourKWallpaperItem.DataBean) adapter.getItem(clickedPosition);
      if (value == null) {
        return;
      }
      // The id set, the bean's flag and the row are updated, then the whole set is persisted;
      // showList resets lock flags from unlockIds, so an unlock not in the set would be lost on
      // the next load.
      unlockIds.add(value.getId());
      value.setLock(false);
      recyclerView.wrapperAdapter.notifyItemChanged(clickedPosition);
      SPManager.getInstance().setUnLockIds("4k_unlock_ids", unlockIds);
    }

    @Override public void onAdClosed() {
      Log.d("FourKFragment", "onRewardedVideoAdClosed");
      // toDataIndex turns the adapter position into the data index sent as the preview's
      // "position" extra.
      if (rewardGranted) {
        openPreview(adapter.toDataIndex(clickedPosition), (FourKWallpaperItem.DataBean) adapter.getItem(clickedPosition));
        // Cleared so a later ad close without a reward does not open the preview again.
        rewardGranted = false;
      } else {
        //如果没有领取奖励,则尝试显示插屏广告
        FirebaseTracker.getInstance().logEvent2("fourk_interrupt");
        FirebaseTracker.getInstance().logEvent2("interrupt_reward_ad_click");
        // Without a reward an interstitial is tried, and its show event is logged only when
        // tryShow reports success.
        if (InterstitialManager.getInstance().tryShow(getActivity())) {
          FirebaseTracker.logEvent2("interrupt_reward_inter_ad_show");
        }
      }
    }
  };

  public SwipeRefreshLayout refreshLayout;
  public LoadMoreRecyclerView recyclerView;
  public LinearLayout loadingLayout;
  public LinearLayout failLayout;

  /**
   * Read from the "is_vip_user" argument; the adapter receives its inverse.
   */
  public boolean isVip = false;

  /**
   * Routes requestData to the same-type request for cateId; set by LabelChangeObserver and kept
   * across pull-to-refresh.
   */
  public boolean useSameType = false;
  public int cateId = 0;

  /**
   * Fetches page + 1 asynchronously; success runs cacheBeans then showList, and failure runs
   * onRequestFailed. Nothing is fetched while the fragment has no context.
   */
  public final void requestData() {

    if (getContext() == null) {
      return;
    }

    FirebaseTracker.logEvent2("k4_request_times");

    if (useSameType) {
      SameTypeRequest.getRequestSameType(getContext(), cateId, page + 1, new ListCallback<SameBean>() {
        @Override public void onResponse(List<SameBean> result) {
          // A null result counts as failure, while an empty list is passed on and ends paging in
          // showList.
          if (result != null) {

            // 映射成4K接口数据结构
            List<FourKWallpaperItem.DataBean> map = new ArrayList<>();
            // Each same-type bean is copied field by field into the 4K bean type, so caching, lock
            // handling and the adapter all work on one type.
            for (SameBean bean : result) {
              FourKWallpaperItem.DataBean item = new FourKWallpaperItem.DataBean();
              item.setId(bean.getId());
              item.setPreview(bean.getPreview());
              item.setThumbnail(bean.getThumbnail());
              item.setLock(bean.isHasLock());
              item.setTitle(bean.getTitle());
              item.setIs_free(bean.getIs_free());
              map.add(item);
            }
            cacheBeans(FourKFragment.this, map);
            showList(map);
          } else {
            onRequestFailed(FourKFragment.this, false);
          }
        }

        @Override public void onFailure(Throwable t) {
          onRequestFailed(FourKFragment.this, false);
        }
      });
    } else {
      // Page size is fixed at 20, matching the slice size in getCachedPage; tm is the current time
      // in milliseconds. The sign is computed over the params present at that point, so anything
      // added after it is not covered.
      Map<String, String> params = new HashMap<>();
      params.put("packageName", getContext().getPackageName());
      params.put("versionCode", AppUtils.getVersionCode(getContext()));
      params.put("pageSize", Integer.toString(20));
      params.put("page", Integer.toString(page + 1));
      params.put("tm", System.currentTimeMillis() + "");
      String sign = SecurityMgr.mdEncryption(getContext(), params);
      params.put("sign", sign);

      RetrofitNetwork.INSTANCE.getRequest()
          .get4KWallpaper(params).enqueue(new CommonCallback<FourKWallpaperItem>() {
        @Override
        public void onResponse(FourKWallpaperItem result) {
          // A non-zero ret is routed to the failure path with fromLocal false.
          if (result.getRet() == 0) {
            List<FourKWallpaperItem.DataBean> data = result.getData();
            cacheBeans(FourKFragment.this, data);
            showList(data);
          } else {
            onFailure(new Throwable(), false);
          }
        }

        @Override
        public void onFailure(Throwable t , boolean fromLocal) {
          onRequestFailed(FourKFragment.this, fromLocal);
        }
      });

    }
  }

  /**
   * Page 0 replaces the adapter contents, hides the loading and fail views and enables refresh and
   * auto load-more; later pages append. A null or empty page marks everything loaded. page
   * advances only on a non-empty page, so a retry asks for the same page again.
   */
  public final void showList(List<FourKWallpaperItem.DataBean> beans) {
    if (beans == null) {
      beans = Collections.emptyList();
    }

    //先完善下数据,根据解锁id集合判断当前item是否加锁
    for (FourKWallpaperItem.DataBean bean : beans) {
      // Lock state comes only from unlockIds, overriding whatever the server or the same-type
      // mapping set.
      bean.setLock(!unlockIds.contains(bean.getId()));
    }

    if (page == 0) {
      loadingLayout.setVisibility(View.GONE);
      failLayout.setVisibility(View.GONE);

      refreshLayout.setEnabled(true);
      refreshLayout.setRefreshing(false);

      recyclerView.setAutoLoadMoreEnable(true);

      adapter.setItems(beans);
    } else {
      adapter.addItems(beans);
    }

    if (beans.size() == 0) {
      recyclerView.setHasLoadAll(true);
    }
    recyclerView.finishLoadMore(beans.size());
    if (beans.size() > 0) {
      page++;
    }
  }

  /**
   * Returns slice page of the stored list, 20 beans per slice. For example, 45 stored beans give
   * 0..19, 20..39 and 40..44 for pages 0, 1 and 2; page 3 returns an empty list, which showList
   * treats as the end. subList returns a view backed by the list from SPManager.
   */
  public final List<FourKWallpaperItem.DataBean> getCachedPage(int page) {
    List<FourKWallpaperItem.DataBean> cachedBeans = SPManager.getInstance().get4KBean();
    int start = page * 20;
    if (start >= cachedBeans.size()) {
      return Collections.emptyList();
    }
    int end = start + 20;
    if (end > cachedBeans.size()) {
      end = cachedBeans.size();
    }
    return cachedBeans.subList(start, end);
  }

  /**
   * Request code 8 is the one onActivityResult matches on return.
   */
  public final void openPreview(int position, FourKWallpaperItem.DataBean bean) {
    if (getContext() != null) {
      Intent intent = new Intent(getContext(), FourKPreViewActivity.class);
      intent.putExtra("wallpaper", bean);
      intent.putExtra("position", position);
      startActivityForResult(intent, 8);
    }
  }

  /**
   * Holds 100001 when the first load found a network and 100002 when it did not, so the retry
   * click logs which case was retried.
   */
  public int reloadState;
  /**
   * The grid is built only when external storage is mounted, matching the layout chosen in
   * onCreateView; otherwise no views, adapter or unlockIds are set up. Next it loads unlock ids,
   * seeds the stored list if empty, and then either requests page 1 or shows the fail view.
   */
  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Bundle arguments = getArguments();
    if (arguments != null) {
      isVip = arguments.getBoolean("is_vip_user");
    }
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      refreshLayout = findView(R.id.refresh_layout);
      refreshLayout.setColorSchemeResources(R.color.green);
      refreshLayout.setOnRefreshListener(this);
      // Refresh stays disabled until the first result, when showList or onRequestFailed enables
      // it.
      refreshLayout.setEnabled(false);

      recyclerView = findView(R.id.rv_4k);
      loadingLayout = findView(R.id.ll_loading);
      failLayout = findView(R.id.ll_fail);
      findView(R.id.tv_reload).setOnClickListener(this);

      FirebaseTracker.getInstance().logEvent2("wallpaper_4k_page_show_retry");

      rewardDialog = new RewardedAdDialog(getActivity(), "4k");
      rewardDialog.rewardCallback = rewardListener;
      // Separate FourKClickHandler instances serve dialog cancel, dialog back press and item
      // clicks.
      rewardDialog.cancelListener = new FourKClickHandler(this);
      rewardDialog.backPressedListener = new FourKClickHandler(this);
      adapter = new WallpaperAdapter4k(getContext(), !isVip);
      adapter.listener = new FourKClickHandler(this);
      recyclerView.addItemDecoration(new ItemSpaceDecoration(
          AppUtils.dp2px(MyApp.instance, 4.0F)));
      recyclerView.setHasFixedSize(true);
      RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), MyApp.instance.getResources().getInteger(R.integer.fragment_item_index));
      recyclerView.setLayoutManager(layoutManager);
      recyclerView.setAdapter(adapter);
      recyclerView.setOnLoadMoreListener(this);
      recyclerView.addOnScrollListener(new FeedScrollListener());

      // Loaded before the first request, since showList reads it for every bean.
      unlockIds = new HashSet<>(SPManager.getInstance().getUnLockIds("4k_unlock_ids"));
      //获取已缓存数据
      if (CollectionUtils.isEmpty(SPManager.getInstance().get4KBean())) {
        //若已缓存数据为空则使用assets里面兜底数据
        String json = AssetCipherUtils.readAssetText(getContext(), "fourk_list.json");
        // The asset text is decrypted and parsed as a bean list; a decryption failure gives an
        // empty list. An empty list is not stored, which leaves storage empty, and cacheBeans then
        // never adds to it.
        List<FourKWallpaperItem.DataBean> beans;
        String plainJson;
        try {
          plainJson = AssetCipherUtils.decryptAes(json);
        } catch (Exception e) {
          e.printStackTrace();
          plainJson = null;
        }
        if (plainJson != null) {
          beans = new Gson().fromJson(plainJson, new FourKBeanListToken().getType());
        } else {
          beans = new ArrayList<>();
        }

        if (!CollectionUtils.isEmpty(beans)) {
          SPManager.getInstance().put4KBean(beans);
        }
      }

      // Without a network no request is made; the reload button later calls requestData.
      if (AppUtils.isNetworkAvailable(getContext())) {
        loadingLayout.setVisibility(View.VISIBLE);
        failLayout.setVisibility(View.GONE);
        reloadState = 100001;
        requestData();
      } else {
        loadingLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.VISIBLE);
        reloadState = 100002;
        FirebaseTracker.logEvent2("reload_fail_page_show_net_no");
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Returning from the preview started by openPreview logs the page-show events again.
    if (requestCode == 8) {
      FacebookTracker.getInstance().logEvent("wallpaper4k_page_show");
      FirebaseTracker.getInstance().logEvent2("wallpaper4k_page_show");
    }
  }

  @Override public void onClick(View v) {
    // Retry shows the loading view and requests page + 1 again, keeping whatever page count was
    // reached.
    if (v.getId() == R.id.tv_reload) {
      //点击重试
      if (reloadState == 100001) {
        FirebaseTracker.logEvent2("reload_fail_page_show_net_ok_retry");
      } else if (reloadState == 100002) {
        FirebaseTracker.logEvent2("reload_fail_page_show_net_no_retry");
      }
      FirebaseTracker.logEvent2("homepage_reload_click");
      loadingLayout.setVisibility(View.VISIBLE);
      failLayout.setVisibility(View.GONE);
      requestData();
    }
  }


  /**
   * Subscribes to the activity-scoped label LiveData, creating it if nothing has yet; type 0
   * selects the 4K branch of LabelChangeObserver.
   */
  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 初始化ViewModel, 订阅标签变化
    DrawerLabelViewModel drawerLabelViewModel = ViewModelProviders.of(getActivity()).get(DrawerLabelViewModel.class);
    if (drawerLabelViewModel.label == null) {
      drawerLabelViewModel.label = new MutableLiveData<>();
    }
    drawerLabelViewModel.label.observe(this, new LabelChangeObserver(this, 0));
  }

  /**
   * Tries an interstitial only when wallpaper_detail_back is on. With the control flag also on, a
   * persisted "I_4K" counter rises per call and only odd counts go on: calls making it 1 and 3
   * try, 2 and 4 return.
   */
  public final void checkBackPopup() {
    if (!GrayStatus.wallpaper_detail_back) {
      return;
    }
    int count = SPManager.getInstance().getInt("I_4K", 0);
    if (GrayStatus.wallpaper_detail_back_control) {
      count++;
      SPManager.getInstance().setInt("I_4K", count);
      if (count % 2 == 0) {
        return;
      }
    }

    if (InterstitialManager.getInstance().tryShow(getActivity())) {
      FirebaseTracker.logEvent2("k4_pop_close_ishow");
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      return inflater.inflate(R.layout.fragment_4k, container, false);
    } else {
      return inflater.inflate(R.layout.fragment_no_sdcard, container, false);
    }
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      FacebookTracker.getInstance().logEvent("wallpaper4k_page_show");
      FirebaseTracker.getInstance().logEvent2("wallpaper4k_page_show");
    }
  }

  /**
   * Restarts from page 0 on the server; useSameType and cateId are kept, so a chosen category
   * stays selected.
   */
  @Override public void onRefresh() {
    //下拉刷新
    page = 0;
    cachedMode = false;
    recyclerView.setHasLoadAll(false);
    requestData();
  }

  @Override public void onResume() {
    super.onResume();
    FacebookTracker.getInstance().logEvent("wallpaper4k_page_show");
    FirebaseTracker.getInstance().logEvent2("wallpaper4k_page_show");
  }


}

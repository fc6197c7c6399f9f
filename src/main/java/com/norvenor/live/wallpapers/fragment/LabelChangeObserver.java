/*
 * Reacts to drawer label changes for three wallpaper fragments, choosing the cast and field names
 * by the type given at construction: 0 for FourKFragment, 1 for LightingFragment, and anything
 * else for ThreeDFragment. When the label's w_type matches that fragment, it empties the list and
 * resets paging and the local-data flag. It then switches the fragment to same-type requests for
 * the label's category and starts a new request.
 */
package com.norvenor.live.wallpapers.fragment;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.norvenor.live.wallpapers.network.entity.DrawerLabelBean;

import java.util.Collections;

public final class LabelChangeObserver implements Observer {
  public final BaseFragment owner;
  public final int type;
  public LabelChangeObserver(BaseFragment owner, int type) {
    this.type = type;
    this.owner = owner;
  }
  @Override public void onChanged(Object value){
    // type must match the owner's class, since the owner is cast according to it.
    switch (type) {
      case 0: {
        FourKFragment f = ((FourKFragment) owner);
        DrawerLabelBean.DataBean dataBean = (DrawerLabelBean.DataBean) value;
        if (dataBean.getW_type().equals("4k")) {
          RecyclerView recyclerView = f.recyclerView;
          // Skipped when the grid was never built, as in FourKFragment without mounted storage.
          if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            // Clearing the items and resetting the page first makes the response land as page 0,
            // replacing rather than appending.
            f.adapter.setItems(Collections.emptyList());
            f.page = 0;
            f.cachedMode = false;
            f.useSameType = true;
            f.cateId = dataBean.getCate_id();
            f.recyclerView.setHasLoadAll(false);
            f.requestData();
          }
        }
        break;
      }
      case 1: {
        LightingFragment f = ((LightingFragment) owner);
        DrawerLabelBean.DataBean dataBean = (DrawerLabelBean.DataBean) value;
        if (dataBean.getW_type().equals("lighting")) {
          RecyclerView recyclerView = f.recyclerView;
          if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            f.adapter.setItems(Collections.emptyList());
            f.page = 0;
            f.showingLocalData = false;
            f.useSameType = true;
            f.sameTypeId = dataBean.getCate_id();
            f.recyclerView.setHasLoadAll(false);
            f.requestWallpapers();
          }
        }
        break;
      }
      default: {
        ThreeDFragment f = ((ThreeDFragment) owner);
        DrawerLabelBean.DataBean dataBean = (DrawerLabelBean.DataBean) value;
        if (dataBean.getW_type().equals("3d")) {
          RecyclerView recyclerView = f.recyclerView;
          if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            f.adapter.setItems(Collections.emptyList());
            f.currentPage = 0;
            f.usingLocalData = false;
            f.useSameType = true;
            f.sameTypeId = dataBean.getCate_id();
            f.recyclerView.setHasLoadAll(false);
            f.requestWallpapers();
          }
        }
        break;
      }
    }
  }
}

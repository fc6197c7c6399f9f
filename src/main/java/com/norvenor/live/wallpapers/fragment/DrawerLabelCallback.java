/*
 * Fills the category fragment's three label lists from a drawer-label response. Every response
 * first hides both the loading and failure views. A nonzero ret is routed through onFailure, which
 * shows the failure view again. Otherwise the lists under the keys "3d", "lighting" and "4k" are
 * given to their matching adapters.
 */
package com.norvenor.live.wallpapers.fragment;

import android.util.Log;
import android.view.View;

import com.norvenor.live.wallpapers.network.CommonCallback;
import com.norvenor.live.wallpapers.network.entity.DrawerLabelBean;

import java.util.Collections;
import java.util.List;

public final class DrawerLabelCallback extends CommonCallback {

    public final CategoryFragment fragment;

    public DrawerLabelCallback(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Throwable t, boolean isNetworkError) {
        // Reached for network failures and for nonzero ret responses; the loading view is hidden
        // and the failure view shown in both cases.
        Log.d(CategoryFragment.TAG, "onFailure: drawer layout label");
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.failLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onResponse(Object data) {
        DrawerLabelBean response = (DrawerLabelBean) data;
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.failLayout.setVisibility(View.GONE);
        if (response.getRet() != 0) {
            // A fresh Throwable with isNetworkError false marks this as a server-side rejection
            // rather than a network error.
            this.onFailure(new Throwable(), false);
        } else {
            List<DrawerLabelBean.DataBean> _3dData = response.getData("3d");
            // A missing key becomes an empty list, so setItems never receives null; the same guard
            // repeats for the other two keys.
            if (_3dData == null) _3dData = Collections.emptyList();
            fragment.adapter3d.setItems(_3dData);
            List<DrawerLabelBean.DataBean> lightingData = response.getData("lighting");
            if (lightingData == null) {
                lightingData = Collections.emptyList();
            }
            fragment.adapterLighting.setItems(lightingData);
            List<DrawerLabelBean.DataBean> _4kData = response.getData("4k");
            if (_4kData == null) _4kData = Collections.emptyList();
            fragment.adapter4k.setItems(_4kData);
        }
    }
}

/*
 * Holds the drawer label data as LiveData; label starts null and must be assigned before
 * observing.
 */
package com.norvenor.live.wallpapers.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.norvenor.live.wallpapers.network.entity.DrawerLabelBean;

public final class DrawerLabelViewModel extends ViewModel {

    public MutableLiveData<DrawerLabelBean.DataBean> label = null;
}

/*
 * Shows three horizontal category lists on one screen, each a RecyclerView with its own
 * CategoryAdapter, and sends one SameTypeRequest.getAllCategory call whose answer goes to a
 * DrawerLabelCallback built around this fragment. Whether external storage is mounted decides the
 * layout in onCreateView and, in onActivityCreated, whether any view lookup or request happens at
 * all. The loading and fail panels are switched before each request, both in onActivityCreated and
 * by the reload button, so the views must be found before onClick can run.
 */
package com.norvenor.live.wallpapers.fragment;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvenor.live.wallpapers.adapter.CategoryAdapter;
import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity;
import com.norvenor.live.wallpapers.network.SameTypeRequest;
import com.norvenor.live.wallpapers.ui.LoadMoreRecyclerView;
import com.norvenor.live.wallpapers.utils.AppUtils;
import com.norvenor.live.wallpapers.viewmodel.DrawerLabelViewModel;

public final class CategoryFragment extends BaseFragment
    implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {

    public static final String TAG = CategoryFragment.class.getSimpleName();

    public RecyclerView recycler3d;
    public RecyclerView recyclerLighting;
    public RecyclerView recycler4k;
    public FourDActivity activity;
    public DrawerLabelViewModel viewModel;
    public LinearLayout loadingLayout;
    public LinearLayout failLayout;
    public CategoryAdapter adapter3d;
    public CategoryAdapter adapter4k;
    public CategoryAdapter adapterLighting;

    /**
     * Gives the list a horizontal, non-reversed layout, binds the adapter, replaces the adapter's
     * feedListener and adds an item decoration; call it only once per list, because each call
     * appends another decoration and their gaps would add up.
     */
    public void setupList(RecyclerView recyclerView, CategoryAdapter categoryAdapter) {
        LinearLayoutManager linearLayoutManager =
            new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(categoryAdapter);
        categoryAdapter.feedListener = new PositionClickListener(this, 3);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                @NonNull RecyclerView.State state) {
                // The base call zeroes outRect, so top and bottom stay 0 and only the side gaps
                // set below apply.
                super.getItemOffsets(outRect, view, parent, state);
                // Both sides get 8 dp, so two neighbouring items end up 16 dp apart while the
                // first and last sit 8 dp from the list edge; if dp2px turns 8 into 24 px, items
                // are 48 px apart. The value is recomputed for every item on each layout pass.
                final int space = AppUtils.dp2px(getContext(), 8f);
                outRect.left = space;
                outRect.right = space;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onActivityCreated repeats this check and returns before its view lookups when storage is
        // not mounted, so those lookups only run against fragment_category.
        String externalState = Environment.getExternalStorageState();
        boolean isSDCardMounted = Environment.MEDIA_MOUNTED.equals(externalState);
        if (isSDCardMounted) {
            return inflater.inflate(R.layout.fragment_category, container, false);
        } else {
            return inflater.inflate(R.layout.fragment_no_sdcard, container, false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the host activity, so other fragments of the same activity asking for
        // DrawerLabelViewModel get this same instance; getActivity() is available here because
        // onCreate runs after attachment.
        this.viewModel = ViewModelProviders.of(getActivity()).get(DrawerLabelViewModel.class);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getBoolean("is_vip_user");
        }
        String externalState = Environment.getExternalStorageState();
        boolean isSDCardMounted = Environment.MEDIA_MOUNTED.equals(externalState);
        // Cast before the mount check, so the field is set even on the no-storage screen; a host
        // that is not a FourDActivity throws ClassCastException here.
        this.activity = (FourDActivity) getActivity();
        if (!isSDCardMounted) {
            return;
        }

        this.recycler3d = this.findView(R.id.rv_3d1);
        this.recyclerLighting = this.findView(R.id.rv_lighting1);
        this.recycler4k = this.findView(R.id.rv_4k1);

        this.loadingLayout = this.findView(R.id.ll_loading);
        this.failLayout = this.findView(R.id.ll_fail);
        this.findView(R.id.tv_reload).setOnClickListener(this);

        this.adapter3d = new CategoryAdapter(getContext());
        this.adapter3d.feedListener = new PositionClickListener(this, 0);
        this.adapterLighting = new CategoryAdapter(getContext());
        this.adapterLighting.feedListener = new PositionClickListener(this, 1);
        this.adapter4k = new CategoryAdapter(getContext());
        this.adapter4k.feedListener = new PositionClickListener(this, 2);

        // setup RecycleView Categorys
        this.setupList(this.recycler3d, this.adapter3d);
        this.setupList(this.recyclerLighting, this.adapterLighting);
        this.setupList(this.recycler4k, this.adapter4k);

        // Offline, no request is sent; the fail panel is shown instead and its reload button is
        // the way to try again.
        if (AppUtils.isNetworkAvailable(getContext())) {
            loadingLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            SameTypeRequest.getAllCategory(getContext(), new DrawerLabelCallback(this));
        } else {
            loadingLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Reload reissues the same request as onActivityCreated with a new callback, without
        // rechecking the network, and switches to the loading panel first.
        int id = v.getId();
        if (id == R.id.tv_reload) {
            loadingLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            SameTypeRequest.getAllCategory(getContext(), new DrawerLabelCallback(this));
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }
}

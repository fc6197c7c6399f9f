/*
 * Paginates a RecyclerView: a scroll listener watches for the footer row and calls loadMore, which
 * checks the state flags, marks loading and posts the listener's onLoadMore. The caller reports
 * the outcome through finishLoadMore, setLoadError or setHasLoadAll, each refreshing the footer
 * via updateFooter. Set the layout manager before setAdapter for a grid footer to span the row,
 * and call setAutoLoadMoreEnable(true) before any page can be requested.
 */
package com.norvenor.live.wallpapers.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

/**
 * A list that asks for the next page when its end comes into view. setAdapter wraps the adapter
 * in wrapperAdapter, which adds a footer row showing the loading, failed or finished state; a
 * tap on the failed footer retries.
 */
public class LoadMoreRecyclerView extends RecyclerView {
    public interface LoadMoreListener {
        void onLoadMore();
    }

    public WrapperAdapter wrapperAdapter;
    private LoadMoreListener listener;
    private boolean autoLoadMoreEnable;
    private boolean hasLoadAll;
    /**
     * Set by loadMore and cleared only by finishLoadMore or setLoadError, so a request that never
     * reports back blocks every later one.
     */
    private boolean loading;
    private boolean loadError;

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LayoutManager manager = getLayoutManager();
                // An empty list's footer is in view while its first page loads: that is no load-more.
                if (manager instanceof LinearLayoutManager && wrapperAdapter != null && wrapperAdapter.inner.getItemCount() > 0
                        && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= wrapperAdapter.getItemCount() - 1) {
                    // The footer sits at wrapperAdapter.getItemCount() - 1: with 20 rows it is
                    // position 20, and a load starts once position 20 is visible. Each scroll step
                    // can arrive here again; the flags in loadMore stop duplicate requests.
                    loadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    public void setAutoLoadMoreEnable(boolean enable) {
        autoLoadMoreEnable = enable;
    }

    public void setHasLoadAll(boolean hasLoadAll) {
        this.hasLoadAll = hasLoadAll;
        updateFooter();
    }

    /** The last page failed: the footer offers a retry. */
    public void setLoadError(boolean loadError) {
        this.loadError = loadError;
        loading = false;
        updateFooter();
    }

    /** A page with count items has arrived. */
    public void finishLoadMore(int count) {
        // Clears both flags, which hides the footer until the next request.
        loading = false;
        loadError = false;
        updateFooter();
    }

    private void loadMore() {
        // Each guard blocks a request: auto-load off, no more pages, a request already out, an
        // unacknowledged failure, or no listener.
        if (autoLoadMoreEnable && !hasLoadAll && !loading && !loadError && listener != null) {
            loading = true;
            // Posted, so any adapter change the listener makes happens after the current scroll
            // callback rather than during it.
            post(() -> listener.onLoadMore());
            updateFooter();
        }
    }

    private void updateFooter() {
        if (wrapperAdapter != null) {
            // Posted for the same reason as in loadMore; the footer position is read when the post
            // runs.
            post(() -> wrapperAdapter.notifyItemChanged(wrapperAdapter.getItemCount() - 1));
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapperAdapter = new WrapperAdapter(adapter);
        LayoutManager manager = getLayoutManager();
        // Only a GridLayoutManager set before this call gets the lookup; one set later leaves the
        // footer in a single cell.
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With 3 columns and 10 rows, the footer at position 10 gets span 3 and every
                    // other row span 1, replacing any lookup the grid had.
                    return position == wrapperAdapter.getItemCount() - 1 ? grid.getSpanCount() : 1;
                }
            });
        }
        super.setAdapter(wrapperAdapter);
    }

    /** The given adapter's rows, position for position, and a footer row at the end. */
    public final class WrapperAdapter extends Adapter<ViewHolder> {
        /**
         * Keeps the footer type apart from the inner adapter's view types unless one of them uses
         * this same value.
         */
        private static final int FOOTER = Integer.MIN_VALUE;
        public final Adapter inner;

        WrapperAdapter(Adapter inner) {
            this.inner = inner;
            // Inner rows keep their positions because the footer follows them, so each range event
            // is forwarded with its start and count unchanged.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start, count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start, count);
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // inner.getItemCount() equals the footer's position: with 5 inner rows, position 5 is
            // the footer and 0 to 4 go to the inner adapter.
            return position == inner.getItemCount() ? FOOTER : inner.getItemViewType(position);
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType != FOOTER) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            TextView footer = new TextView(parent.getContext());
            footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(0, 24, 0, 24);
            footer.setTextColor(0xFFB0B0C0);
            // Only a failed footer reacts; clearing loadError first lets loadMore's guard pass,
            // while the other guards still apply.
            footer.setOnClickListener(v -> {
                if (loadError) {
                    loadError = false;
                    loadMore();
                }
            });
            return new ViewHolder(footer) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (getItemViewType(position) != FOOTER) {
                inner.onBindViewHolder(holder, position);
                return;
            }
            TextView footer = (TextView) holder.itemView;
            // Shown only while a request is out or after a failure; otherwise zero height,
            // including once everything has loaded.
            boolean shown = loading || loadError;
            // Hidden by taking no room, since a list still lays out gone rows.
            ViewGroup.LayoutParams params = footer.getLayoutParams();
            params.height = shown ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            footer.setLayoutParams(params);
            footer.setText(loadError ? R.string.load_failed : R.string.loading);
        }
    }
}

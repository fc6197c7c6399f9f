/*
 * Base for wallpaper grids that mix native ad cells into a list of items. The adapter stores only
 * data items, but RecyclerView positions include ad slots, so getItemViewType, getItemCount and
 * toDataIndex all use the same interval arithmetic to map between the two. Subclasses supply the
 * interval and both holder kinds. Item holders bind by adapter position, while AdViewHolder builds
 * its ad request once and loads it on every bind. Item clicks come back through dispatchItemClick,
 * which turns a view's tag into both positions for the listener.
 */
package com.norvenor.live.wallpapers.adapter;

import ad.mobo.base.AdUtils;
import ad.mobo.base.StringUtil;
import ad.mobo.base.bean.AdConfig;
import ad.mobo.base.bean.AdGroup;
import ad.mobo.base.bean.CacheKey;
import ad.mobo.base.request.AdLoadRequest;
import ad.mobo.base.view.NativeNoControllView;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvenor.live.wallpapers.constants.NativeAdSlots;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseWallpaperAdapter<T> extends RecyclerView.Adapter {
    public OnItemClickListener<T> listener;
    public boolean adEnabled;
    public ArrayList<T> items;
    public Context context;
    public NativeAdSlots.NativeAdSlot adConfig;

    public BaseWallpaperAdapter(Context context, boolean adOn, NativeAdSlots.NativeAdSlot adConfig) {
        // Ads appear only when both the global flag and the caller allow them; the flag is read
        // once here, so later changes to GrayStatus.ad_on do not change an existing adapter's
        // layout.
        adEnabled = GrayStatus.ad_on && adOn;
        items = new ArrayList<>();
        this.context = context;
        this.adConfig = adConfig;
    }


    public void addItems(List<T> items) {
        // The adapter is notified only when addAll reports a change, so an empty list causes no
        // refresh; a null list makes ArrayList.addAll throw.
        if (this.items.addAll(items)) {
            notifyDataSetChanged();
        }
    }

    public void setItems(List<T> items) {
        // A null list is ignored and keeps the current items, while an empty list clears them.
        if (items == null) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public abstract int getAdInterval();

    public abstract BaseViewHolder createItemViewHolder(@NonNull ViewGroup parent);

    public abstract AdViewHolder createAdViewHolder(@NonNull ViewGroup parent);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than 1, in practice 1003, gets an ad holder.
        if (viewType == 1) {
            return createItemViewHolder(parent);
        }
        return createAdViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(position);
    }

    // 1003 marks a native ad slot, 1 a regular wallpaper item
    @Override
    public int getItemViewType(int position) {
        int interval = getAdInterval();
        // Every (interval + 1)th position is an ad: with an interval of 4, positions 4, 9 and 14
        // are ads and the rest are items.
        if (adEnabled && (position + 1) % (interval + 1) == 0) {
            return 1003;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        int count = items.size();

        if (adEnabled && count > 0) {
            // There is one ad per full interval of items: 8 items with interval 4 give 2 ads and
            // 10 positions, and the last of these is the ad at position 9. getAdInterval must be
            // positive, since zero makes this division throw.
            int adCount = count / getAdInterval();
            return count + adCount;
        }

        return count;
    }

    public int toDataIndex(int position) {
        if (!adEnabled) {
            return position;
        }
        // Subtracts the ads before this position: with interval 4, position 5 maps to item 4 and
        // position 3 to item 3. An ad position maps to the index of the item after it.
        return position - position / (getAdInterval() + 1);
    }

    public T getItem(int position) {
        return items.get(toDataIndex(position));
    }


    public void dispatchItemClick(@NonNull View view) {
        if (listener != null) {
            // The tag must hold the Integer adapter position set by the item holder's bind, or
            // this cast fails.
            int position = (int) view.getTag();

            T item = getItem(position);
            if (item == null) {
                return;
            }
            listener.onItemClick(position, toDataIndex(position), item);
        }
    }

    public interface OnItemClickListener<T> {
        /**
         * positionWithAd is the RecyclerView position, and position is the index into items.
         */
        void onItemClick(int positionWithAd, int position, T item);
    }

    public static abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);
    }

    /**
     * Being an inner class lets it read the adapter's context and adConfig; the request is built
     * once here and reused on every bind.
     */
    public final class AdViewHolder extends BaseViewHolder {

        public NativeNoControllView nativeAdView;
        public AdLoadRequest adRequest;

        public AdViewHolder(View itemView) {
            super(itemView);

            nativeAdView = itemView.findViewById(R.id.layout_native_ad_container);
            nativeAdView.inflateViews(new AdUtils());

            AdLoadRequest adRequest = new AdLoadRequest();
            ArrayList<AdConfig> adConfigs = new ArrayList<>();
            String admobId = context.getString(adConfig.labelRes);
            // The admob entry always comes from the slot's string resource. A moboapps entry,
            // whose id is built from typeId through StringUtil, is added only when the slot is
            // configured.
            adConfigs.add(new AdConfig("admob", admobId));
            if (adConfig.configured) {
                String moboId = StringUtil.appendIntToBuilder(new StringBuilder(), adConfig.typeId, "");
                adConfigs.add(new AdConfig("moboapps", moboId));
            }
            AdGroup adGroup = new AdGroup();
            // Asks for a single ad.
            adGroup.count = 1;
            adGroup.items = adConfigs;
            adRequest.adData = adGroup;
            adRequest.callback = new AdLoadRequest.ResultCallback() {
                @Override
                public void onSuccess(ArrayList<CacheKey> cacheList) {
                    // Shows the first returned cache entry; a failed load leaves the view
                    // unchanged.
                    nativeAdView.setNativeResoponseInfo(cacheList.get(0));
                }

                @Override
                public void onFailed() {

                }
            };
            this.adRequest = adRequest;
        }

        @Override
        public void bind(int position) {
            // Loading needs an Activity, so with any other context nothing is loaded.
            if (context instanceof Activity) {
                adRequest.loadAd(((Activity) context));
            }

        }

    }

}

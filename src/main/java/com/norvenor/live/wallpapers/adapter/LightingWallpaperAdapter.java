/*
 * Shows lighting live wallpaper thumbnails through BaseWallpaperAdapter, with ads decided by the
 * hasAd argument and the nativeLive slot. Each item bind logs preview events to Facebook and
 * Firebase, adds a per-title Firebase event for rows near the start of the data, then loads the
 * thumbnail and sets the lock badge.
 */
package com.norvenor.live.wallpapers.adapter;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norvenor.live.wallpapers.constants.NativeAdSlots;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;
import com.norvenor.live.wallpapers.utils.tracker.FacebookTracker;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

public final class LightingWallpaperAdapter extends BaseWallpaperAdapter<LightingWallpaperItem.DataBean> {

    public LightingWallpaperAdapter(Context context, boolean hasAd) {
        super(context, hasAd, NativeAdSlots.nativeLive);
    }

    @Override
    public final int getAdInterval() {
        return context.getResources().getInteger(R.integer.feed_ad_interval);
    }

    @Override
    public final BaseViewHolder createItemViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.item_lighting_wallpaper, parent, false);
        return new LightingWallpaperViewHolder(v);
    }

    @Override
    public final AdViewHolder createAdViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_wallpaper_ad_admob, parent, false);
        return new AdViewHolder(v);
    }

    public final class LightingWallpaperViewHolder extends BaseViewHolder {

        public ImageView thumbImage;
        public ImageView lockImage;

        public LightingWallpaperViewHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.iv_thumb);
            lockImage = itemView.findViewById(R.id.iv_lock);
        }

        @Override
        public final void bind(final int index) {
            this.itemView.setTag(index);
            // The click listener is built with type 5, and the view tag carries the adapter
            // position.
            itemView.setOnClickListener(new TypedClickListener(LightingWallpaperAdapter.this, 5));
            // Both events are logged before the null check, so they fire on every item bind,
            // including one whose item is missing.
            FacebookTracker.getInstance().logEvent("wallpaperlive_preview_show");
            FirebaseTracker.getInstance().logEvent2("wallpaperlive_preview_show");
            final LightingWallpaperItem.DataBean item = getItem(index);
            if (item == null) return;
            // The per-title event is sent only while toDataIndex(index) is at most 100, so rows
            // further down the feed log no title event.
            if (toDataIndex(index) <= 100) {
                FirebaseTracker.getInstance().logEvent2(
                        "lighting_wallpaper_thumbnail_show_" + item.getTitle());
            }
            Glide.with(itemView.getContext())
                    .load(item.getThumbnail())
                    .placeholder(R.drawable.default_thumb)
                    .into(thumbImage);

            // The lock shows only when GrayStatus.ad_on is true and the item is locked; otherwise
            // it is hidden, which also clears a badge left on a recycled row.
            if (GrayStatus.ad_on && item.hasLock()) {
                lockImage.setVisibility(View.VISIBLE);
                lockImage.setImageResource(R.drawable.ic_wallpaper_lock);
            } else {
                lockImage.setVisibility(View.GONE);
            }
        }
    }
}

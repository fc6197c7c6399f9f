/*
 * Supplies clock wallpaper rows to BaseWallpaperAdapter, with ads switched on, the nativeClock
 * slot and an ad spacing read from the feed_ad_interval resource. Item rows show a preview image
 * and a lock badge; ad rows use the item_wallpaper_ad_admob layout.
 */
package com.norvenor.live.wallpapers.adapter;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taldatec.clockwallpaper.clock.ClockWallpaperItem;
import com.norvenor.live.wallpapers.constants.NativeAdSlots;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;

public final class ClockWallpaperAdapter extends BaseWallpaperAdapter<ClockWallpaperItem> {

    public ClockWallpaperAdapter(Context context) {
        super(context, true, NativeAdSlots.nativeClock);
    }

    @Override
    public final int getAdInterval() {
        return context.getResources().getInteger(R.integer.feed_ad_interval);
    }

    @Override
    public final BaseViewHolder createItemViewHolder(ViewGroup parent) {
        // Reuses the 4K wallpaper row layout, so the holder looks up iv_thumb and iv_lock inside
        // it.
        View v = LayoutInflater.from(context).inflate(R.layout.item_4k_wallpaper, parent, false);
        return new ClockWallpaperViewHolder(v);
    }

    @Override
    public final AdViewHolder createAdViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_wallpaper_ad_admob, parent, false);
        return new AdViewHolder(v);
    }

    public final class ClockWallpaperViewHolder extends BaseViewHolder {
        public ImageView thumbImage;
        public ImageView lockImage;

        public ClockWallpaperViewHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.iv_thumb);
            lockImage = itemView.findViewById(R.id.iv_lock);
        }

        @Override
        public final void bind(final int index) {
            // The click listener is built with type 1, and the view tag carries the adapter
            // position.
            this.itemView.setTag(index);
            itemView.setOnClickListener(new TypedClickListener(ClockWallpaperAdapter.this, 1));
            ClockWallpaperItem wallpaperItem = getItem(index);
            // With no item the row keeps its previous image and lock badge.
            if (wallpaperItem == null) return;
            Glide.with(itemView.getContext())
                    .load(wallpaperItem.getPreview())
                    .placeholder(R.drawable.default_thumb)
                    .into(thumbImage);
            if (wallpaperItem.isHasLock()) {
                lockImage.setVisibility(View.VISIBLE);
                lockImage.setImageResource(R.drawable.ic_wallpaper_lock);
            } else {
                lockImage.setVisibility(View.GONE);
            }
            // This check sets the final badge state: the lock shows only when GrayStatus.ad_on is
            // true and the item is locked, and is hidden otherwise, whatever the check above set.
            if (GrayStatus.ad_on && wallpaperItem.isHasLock()) {
                lockImage.setVisibility(View.VISIBLE);
                lockImage.setImageResource(R.drawable.ic_wallpaper_lock);
            } else {
                lockImage.setVisibility(View.GONE);
            }
        }
    }
}

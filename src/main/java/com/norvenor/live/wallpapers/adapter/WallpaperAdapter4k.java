/*
 * Binds 4K wallpaper thumbnails into the shared ad-mixed grid, using the 4K native ad slot. Unlike
 * the 3D adapter, inflation and the ad interval always use the constructor's context. Each bind
 * marks every third item with a type icon, logs preview events, logs a per-title event for the
 * first 101 items, loads the thumbnail with Glide and shows a lock when ads are on and the item is
 * locked.
 */
package com.norvenor.live.wallpapers.adapter;

import ad.mobo.base.StringUtil;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.norvenor.live.wallpapers.constants.NativeAdSlots;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.tracker.FacebookTracker;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

/**
 * Wallpaper adapter
 */
public final class WallpaperAdapter4k extends BaseWallpaperAdapter<FourKWallpaperItem.DataBean> {

    public WallpaperAdapter4k(Context context, boolean adOn) {
        super(context, adOn, NativeAdSlots.native4k);
    }


    @Override
    public BaseViewHolder createItemViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_4k_wallpaper, parent, false);
        return new Wallpaper4kViewHolder(view);
    }

    @Override
    public AdViewHolder createAdViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wallpaper_ad_admob, parent, false);
        return new AdViewHolder(view);
    }

    @Override
    public int getAdInterval() {
        // The interval is read from an integer resource on each call, and it must be positive for
        // the base adapter's division.
        return context.getResources().getInteger(R.integer.feed_ad_interval);
    }



    public final class Wallpaper4kViewHolder extends BaseViewHolder {
        public ImageView thumbnail;
        public ImageView typeIcon;
        public ImageView lockIcon;

        public Wallpaper4kViewHolder(View view) {
            super(view);

            thumbnail = view.findViewById(R.id.iv_thumb);
            typeIcon = view.findViewById(R.id.iv_type);
            lockIcon = view.findViewById(R.id.iv_lock);
        }

        @Override
        public void bind(int position) {
            itemView.setTag(position);
            // Click type 2 identifies this adapter's item taps, and the tag set above is the
            // adapter position.
            itemView.setOnClickListener(new TypedClickListener(WallpaperAdapter4k.this, 2));

            // Uses the data index so ads do not shift the pattern: items 0, 3 and 6 show the icon.
            typeIcon.setVisibility(toDataIndex(position) % 3 == 0?View.VISIBLE:View.GONE);

            // Logged on every bind, before the null check.
            FacebookTracker.getInstance().logEvent("wallpaper4k_preview_show");
            FirebaseTracker.getInstance().logEvent2("wallpaper4k_preview_show");


            FourKWallpaperItem.DataBean item = getItem(position);
            if (item == null) {
                return;
            }

            int index = toDataIndex(position);
            // Indices 0 to 100 inclusive, counting items only.
            if (index <= 100) {
                FirebaseTracker.getInstance().logEvent2(StringUtil.newBuilder("wallpaper_4k_thumbnail_show_").append(item.getTitle()).toString());
            }

            Glide.with(itemView.getContext())
                    .load(item.getThumbnail())
                    .placeholder(R.drawable.default_thumb)
                    .into(thumbnail);

            // GrayStatus.ad_on is read now rather than the adEnabled value stored at construction,
            // and the else branch hides a lock left on a recycled holder.
            if (GrayStatus.ad_on && item.hasLock()) {
                lockIcon.setVisibility(View.VISIBLE);
                lockIcon.setImageResource(R.drawable.ic_wallpaper_lock);
            } else {
                lockIcon.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Binds 3D wallpaper thumbnails into the shared ad-mixed grid, using the 3D native ad slot. Each
 * bind logs a preview event, logs a per-title event for the first 101 items, loads the thumbnail
 * with Glide and shows a lock when ads are on and the item is locked. layoutContext starts as the
 * constructor's context and is replaced by the parent's context whenever an item holder is
 * created. Ad holders and interval lookups made after that use the replaced context.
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
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;
import com.norvenor.live.wallpapers.utils.tracker.FacebookTracker;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

/**
 * Wallpaper adapter
 */

public final class Wallpaper3dAdapter extends BaseWallpaperAdapter<ThreeDWallpaperItem.DataBean> {
    public Context layoutContext;

    public Wallpaper3dAdapter(Context context, boolean adOn) {
        super(context, adOn, NativeAdSlots.native3d);
        layoutContext = context;
    }

    @Override
    public AdViewHolder createAdViewHolder(@NonNull ViewGroup parent) {
        // Ad holders created before any item holder inflate with the constructor's context.
        View view = LayoutInflater.from(layoutContext).inflate(R.layout.item_wallpaper_ad_admob, parent, false);
        return new AdViewHolder(view);
    }

    @Override
    public int getAdInterval() {
        // Uses layoutContext, so after the first item holder this reads the parent's resources.
        return layoutContext.getResources().getInteger(R.integer.feed_ad_interval);
    }

    @Override
    public BaseViewHolder createItemViewHolder(@NonNull ViewGroup parent) {
        // The assignment inside the call swaps layoutContext before inflating.
        View view = LayoutInflater.from(layoutContext = parent.getContext()).inflate(R.layout.item_3d_wallpaper, parent, false);
        return new Wallpaper3dViewHolder(view);
    }

    public final class Wallpaper3dViewHolder extends BaseViewHolder {
        public ImageView thumbnail;
        public ImageView lockIcon;

        public Wallpaper3dViewHolder(View view) {
            super(view);

            thumbnail = view.findViewById(R.id.iv_thumb);
            lockIcon = view.findViewById(R.id.iv_lock);
        }

        @Override
        public void bind(int position) {
            // The tag holds the adapter position that dispatchItemClick reads back; the listener
            // with click type 6 is rebuilt on every bind.
            itemView.setTag(position);
            itemView.setOnClickListener(new TypedClickListener(Wallpaper3dAdapter.this, 6));

            // Logged on every bind, including rebinds while scrolling, and before the item is
            // checked.
            FirebaseTracker.getInstance().logEvent2("wallpaper3d_preview_show");
            FacebookTracker.getInstance().logEvent("wallpaper3d_preview_show");

            ThreeDWallpaperItem.DataBean item = getItem(position);

            if (item == null) {
                return;
            }
            int index = toDataIndex(position);
            // Data indices 0 to 100 inclusive get the per-title event; ads are not counted in the
            // index.
            if (index <= 100) {
                FirebaseTracker.getInstance().logEvent2(StringUtil.newBuilder("wallpaper_thumbnail_show_").append(item.getTitle()).toString());
            }

            Glide.with(itemView.getContext())
                    .load(item.getThumbnail())
                    .placeholder(R.drawable.default_thumb)
                    .into(thumbnail);


            // Reads the global ad flag at bind time, unlike adEnabled, which was fixed when the
            // adapter was built. Both branches set visibility, so a recycled holder never keeps an
            // old lock.
            if (GrayStatus.ad_on && item.hasLock()) {
                lockIcon.setVisibility(View.VISIBLE);
                lockIcon.setImageResource(R.drawable.ic_wallpaper_lock);
            } else {
                lockIcon.setVisibility(View.GONE);
            }
        }
    }
}

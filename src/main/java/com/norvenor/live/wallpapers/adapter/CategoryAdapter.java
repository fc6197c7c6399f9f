/*
 * Shows drawer categories as rows with a name and a thumbnail, through BaseFeedAdapter with feed
 * type "category" and an ad spacing read from the feed_ad_interval integer resource.
 */
package com.norvenor.live.wallpapers.adapter;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvenor.live.wallpapers.constants.AdSlots;
import com.norvenor.live.wallpapers.network.entity.DrawerLabelBean;
import com.norvenor.live.wallpapers.ui.ScreenImageView;

public final class CategoryAdapter extends BaseFeedAdapter<DrawerLabelBean.DataBean> {

    public CategoryAdapter(Context context) {
        // The feed type "category" has no branch in reportNativeLoad, so ad loads in this feed log
        // no event.
        super(context, "category", AdSlots.native4k);
    }

    @Override
    public final int getAdInterval() {
        return context.getResources().getInteger(R.integer.feed_ad_interval);
    }

    @Override
    public final BaseViewHolder createViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_category_wallpaper, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public final AdViewHolder createAdViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_wallpaper_ad, parent, false);
        return new AdViewHolder(v);
    }

    public final class CategoryViewHolder extends BaseViewHolder {

        public ScreenImageView thumbImage;
        public TextView titleView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.iv_thumb);
            titleView = itemView.findViewById(R.id.category_title);
        }

        @Override
        public final void bind(final int index) {
            // The tag holds the adapter position, not the data index; getItem below does that
            // conversion.
            this.itemView.setTag(index);
            itemView.setOnClickListener(new TypedClickListener(CategoryAdapter.this, 0));

            final DrawerLabelBean.DataBean item = getItem(index);
            // With no item the recycled row keeps the title and image it showed before.
            if (item == null) {
                return;
            }

            titleView.setText(item.getCate_name());

            // default_thumb stays in place until the category image has loaded.
            Glide.with(itemView.getContext())
                    .load(item.getCate_image())
                    .placeholder(R.drawable.default_thumb)
                    .into(thumbImage);

        }
    }
}

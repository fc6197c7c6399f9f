/*
 * Lists games, each row with a name, an icon and an ad badge, through BaseFeedAdapter with feed
 * type "game". Because the ad interval equals the item count, enabled ads add at most one ad row,
 * placed after the last game. Clicks on a row's thumbnail area go to GameItemClickListener
 * together with the bound item.
 */
package com.norvenor.live.wallpapers.adapter;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvenor.live.wallpapers.constants.AdSlots;
import com.norvenor.live.wallpapers.network.entity.GameListBean;
import com.norvenor.live.wallpapers.ui.RoundedImageView;
import com.norvenor.live.wallpapers.utils.ServerConfig;

public final class GameAdapter2 extends BaseFeedAdapter<GameListBean> {

    public Activity activity;

    public GameAdapter2(Activity activity) {
        super(activity, "game", AdSlots.nativeSetting);
        this.activity = activity;
    }

    @Override
    public final int getAdInterval() {
        // With 5 games and ads enabled, getItemCount gives 5 + 5/5 = 6 and position 5 is the ad
        // row, since (5 + 1) % 6 == 0; an empty list gives 0 rows through the count > 0 check in
        // getItemCount.
        return this.items.size();
    }

    @Override
    public final BaseViewHolder createViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_list, parent, false);
        return new GameViewHolder(v);
    }

    @Override
    public final AdViewHolder createAdViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper_ad, parent, false);
        return new AdViewHolder(v);
    }

    public final class GameViewHolder extends BaseViewHolder {
        public final GameAdapter2 adapter = GameAdapter2.this;

        public RoundedImageView iconImage;
        public ImageView adBadge;
        public TextView nameView;
        public final FrameLayout thumbContainer;

        public GameViewHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.iv_image);
            adBadge = itemView.findViewById(R.id.iv_ads);
            nameView = itemView.findViewById(R.id.tv_name);
            thumbContainer = itemView.findViewById(R.id.ll_thumb);
        }

        @Override
        public final void bind(final int index) {
            final GameListBean item = getItem(index);
            if (null == item) return;

            // Hidden first so a recycled row that showed the badge does not carry it over to an
            // ordinary game.
            adBadge.setVisibility(View.GONE);
            ServerConfig.getInstance();
            // the reserved ids -100, -101 and -102 show the ad badge
            if (item.getId() == -100) {
                adBadge.setVisibility(View.VISIBLE);
            } else if (item.getId() == -101) {
                adBadge.setVisibility(View.VISIBLE);
            } else if (item.getId() == -102) {
                adBadge.setVisibility(View.VISIBLE);
            }
            // Only the thumbnail container is clickable, and the listener receives this holder and
            // the item itself rather than a position.
            thumbContainer.setOnClickListener(new GameItemClickListener(this, item));

            nameView.setText(item.getName());

            Glide.with(itemView.getContext())
                    .load(item.getThumbnail())
                    .placeholder(R.drawable.default_thumb)
                    .into(iconImage);
        }
    }
}

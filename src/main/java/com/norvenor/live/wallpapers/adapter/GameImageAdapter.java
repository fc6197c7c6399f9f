/*
 * Feeds the horizontal game strip inside a game row and shows at most six games from the inherited
 * list. Each cell shows a name and a thumbnail, an ad badge for promoted entries, and a more label
 * on the sixth cell when the list is full. The parent row fills items and sets game before
 * redrawing.
 */
package com.norvenor.live.wallpapers.adapter;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvenor.live.wallpapers.network.entity.GameBean;
import com.norvenor.live.wallpapers.network.entity.GameListBean;

public final class GameImageAdapter extends BaseListAdapter {
    public Fragment fragment;
    public GameBean game;
    public boolean loading = false;

    public GameImageAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        int size = super.getItemCount();
        // Caps the strip at six cells, so ten games still show only six.
        return size > 6 ? 6 : size;
    }


    @Override
    public
    @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_image, parent, false);
        return new GameImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GameImageViewHolder viewHolder = (GameImageViewHolder) holder;
        // The position is stored under the iv_image id key rather than the plain tag, for the
        // click type 4 listener on the thumbnail.
        viewHolder.thumbnail.setTag(R.id.iv_image, position);

        // Only when the cap is reached does the last cell, index 5, show the more label; with five
        // games no cell shows it.
        if (getItemCount() >= 6 && position == getItemCount() - 1) {
            viewHolder.moreText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.moreText.setVisibility(View.GONE);
        }


        // items is the inherited list, so each entry is cast to GameListBean.
        GameListBean item = (GameListBean) items.get(position);
        if (item == null) {
            return;
        }
        // Reset first because holders are recycled; otherwise a badge from a promoted entry would
        // stay on a plain one.
        viewHolder.adBadge.setVisibility(View.GONE);
        // promoted entries use the reserved ids -100, -101 and -102
        if (item.getId() == -100 || item.getId() == -101) {
            viewHolder.adBadge.setVisibility(View.VISIBLE);
        } else if (item.getId() == -102) {
            viewHolder.adBadge.setVisibility(View.VISIBLE);
        }

        viewHolder.nameText.setText(item.getName());

        Glide.with(viewHolder.itemView.getContext())
                .load(item.getThumbnail())
                .placeholder(R.drawable.default_thumb)
                .into(viewHolder.thumbnail);
    }

    public final class GameImageViewHolder extends RecyclerView.ViewHolder {
        public final GameImageAdapter adapter = GameImageAdapter.this;
        public ImageView adBadge;
        public TextView moreText;
        public TextView nameText;
        public ImageView thumbnail;

        public GameImageViewHolder(View view) {
            super(view);
            ImageView h5Incon = view.findViewById(R.id.iv_h5);
            adBadge = view.findViewById(R.id.iv_ads);
            moreText = view.findViewById(R.id.tv_more);
            nameText = view.findViewById(R.id.tv_name);
            thumbnail = view.findViewById(R.id.iv_image);

            // The listener is attached once per holder, and the position in the keyed tag is
            // refreshed on each bind.
            thumbnail.setOnClickListener(new TypedClickListener(this, 4));
        }
    }
}

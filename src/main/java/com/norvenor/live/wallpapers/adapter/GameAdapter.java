/*
 * Shows game categories as feed rows, each holding a horizontal strip of game thumbnails. The
 * inherited feed logic is given the "game" feed type, the settings native slot and an ad interval
 * of 4. Each GameViewHolder owns its own GameImageAdapter, and binding a row copies that
 * category's games into the child adapter and hands it the category bean.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvenor.live.wallpapers.constants.AdSlots;
import com.norvenor.live.wallpapers.network.entity.GameBean;
import com.norvenor.live.wallpapers.network.entity.GameListBean;
import com.norvenor.live.wallpapers.ui.SpaceItemDecoration;

import java.util.List;

public final class GameAdapter extends BaseFeedAdapter<GameBean> {
    public Fragment fragment;

    public GameAdapter(Fragment fragment) {
        super(fragment.getContext(), "game", AdSlots.nativeSetting);
        this.fragment = fragment;
    }

    @Override
    public AdViewHolder createAdViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper_ad, parent, false);
        return new AdViewHolder(view);
    }

    @Override
    public BaseViewHolder createViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_wallpaper, parent, false);
        return new GameViewHolder(view);
    }

    @Override
    public int getAdInterval() {
        return 4;
    }

    public final class GameViewHolder extends BaseViewHolder {
        public final GameAdapter adapter = GameAdapter.this;
        public TextView nameText;
        public TextView moreText;

        public RecyclerView recyclerView;
        public LinearLayoutManager layoutManager;
        public GameImageAdapter gameImageAdapter;

        public GameViewHolder(View view) {
            super(view);
            TextView tagText = view.findViewById(R.id.tv_type);
            nameText = view.findViewById(R.id.tv_name);
            moreText = view.findViewById(R.id.tv_more);

            ImageView imageLabel = view.findViewById(R.id.iv_label);
            recyclerView = view.findViewById(R.id.recycler_view);

            // Click type 3 marks the row's more label, and bind stores the row position in its
            // tag.
            moreText.setOnClickListener(new TypedClickListener(this, 3));

            layoutManager = new LinearLayoutManager(fragment.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            gameImageAdapter = new GameImageAdapter(fragment);

            // Converts 16 dp to pixels with rounding: at density 1.5, 24 + 0.5 truncates to 24 px.
            recyclerView.addItemDecoration(new SpaceItemDecoration((int) (16 * fragment.getResources().getDisplayMetrics().density + 0.5f)));
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(gameImageAdapter);
        }

        @Override
        public void bind(int position) {
            // The tag is set before the null check, so the more label carries the current position
            // even when the item is missing.
            moreText.setTag(position);
            GameBean gameBean = getItem(position);

            if (gameBean == null) {
                return;
            }

            // When getItems is null, the child list is left untouched rather than cleared.
            List<GameListBean> games = gameBean.getItems();
            if (games != null) {
                // Replaces the child list in place, then redraws the whole strip.
                gameImageAdapter.items.clear();
                gameImageAdapter.items.addAll(games);
                gameImageAdapter.notifyDataSetChanged();
            }
            // The child adapter keeps the whole category bean alongside its games.
            gameImageAdapter.game = gameBean;
            nameText.setText(gameBean.getCate_name());
        }
    }
}

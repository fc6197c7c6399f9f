/*
 * One click handler shared by many views, where the type fixed at construction decides what the
 * target is and how a click is handled. Type 0 is a category drawer entry; types 1, 2, 5 and 6
 * forward to a wallpaper adapter's dispatchItemClick; 3 and 4 are game cells; 7 opens settings; 8
 * selects a tab; any other type calls back on a GameListActivity. The target is cast on each
 * click, so a type paired with the wrong target throws ClassCastException. Positions come from
 * view tags, which must hold Integers.
 */
package com.norvenor.live.wallpapers.adapter;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity;
import com.norvenor.live.wallpapers.fourdwallpaper.GameListActivity;
import com.norvenor.live.wallpapers.fourdwallpaper.SettingActivity;
import com.norvenor.live.wallpapers.fragment.CategoryFragment;
import com.norvenor.live.wallpapers.fragment.PositionClickListener;
import com.norvenor.live.wallpapers.network.entity.DrawerLabelBean;
import com.norvenor.live.wallpapers.network.entity.GameBean;
import com.norvenor.live.wallpapers.network.entity.GameListBean;
import com.norvenor.live.wallpapers.utils.tracker.FacebookTracker;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

public final class TypedClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public TypedClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                CategoryAdapter adapter = (CategoryAdapter) target;
                // With no feed listener attached, the click is ignored.
                if (adapter.feedListener == null) return;

                // A null or non-Integer tag throws here.
                int position = (int) v.getTag();
                Object item = adapter.getItem(position);
                if (item == null) return;
                BaseFeedAdapter.FeedDataSource<DrawerLabelBean.DataBean> feedListener = adapter.feedListener;
                if (adapter.adsEnabled) {
                    int adjustedPosition = position / (adapter.getAdInterval() + 1);
                }
                // The feed listener must be a PositionClickListener. Its owner fragment supplies
                // the view model and the host activity.
                PositionClickListener listener = (PositionClickListener) feedListener;
                CategoryFragment drawer = listener.owner;
                DrawerLabelBean.DataBean bean = (DrawerLabelBean.DataBean) item;
                // The selected label is pushed to the view model before the pager changes page.
                drawer.viewModel.label.setValue(bean);
                FourDActivity hostActivity = drawer.activity;
                // The page order is 3d → 0, lighting → 1 and 4k → 2. Other types leave the current
                // page as it is.
                switch (bean.getW_type()) {
                    case "3d":
                        hostActivity.viewPager.setCurrentItem(0);
                        break;
                    case "4k":
                        hostActivity.viewPager.setCurrentItem(2);
                        break;
                    case "lighting":
                        hostActivity.viewPager.setCurrentItem(1);
                        break;
                    default:
                        break;
                }
                // A name such as "Dark Night" becomes "dark_night", which gives
                // "cate_3d_dark_night" for a 3d entry.
                String category = bean.getCate_name().toLowerCase().replace(" ", "_");
                int typeIndex = -1;
                // This index is ordered differently from the page indexes: 4k → 1 and lighting →
                // 2, and lighting events use the "cate_live_" prefix.
                switch (bean.getW_type()) {
                    case "3d":
                        typeIndex = 0;
                        break;
                    case "4k":
                        typeIndex = 1;
                        break;
                    case "lighting":
                        typeIndex = 2;
                        break;
                    default:
                        break;
                }
                switch (typeIndex) {
                    case 0:
                        FirebaseTracker.getInstance().logEvent2(String.format("cate_3d_%s", category));
                        break;
                    case 1:
                        FirebaseTracker.getInstance().logEvent2(String.format("cate_4k_%s", category));
                        break;
                    case 2:
                        FirebaseTracker.getInstance().logEvent2(String.format("cate_live_%s", category));
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                ((ClockWallpaperAdapter) target).dispatchItemClick(v);
                break;
            case 2:
                ((WallpaperAdapter4k) target).dispatchItemClick(v);
                break;
            case 3:
                GameAdapter.GameViewHolder holder = (GameAdapter.GameViewHolder) target;
                int position10 = (int) v.getTag();
                GameBean game = (GameBean) holder.adapter.getItem(position10);
                if (game == null) return;

                // Opens the game list for the tapped game with both flags false and the tapped
                // position.
                GameListActivity.start(holder.adapter.fragment, game, false, position10, false);
                break;
            case 4:
                GameImageAdapter.GameImageViewHolder holder2 = (GameImageAdapter.GameImageViewHolder) target;
                // The position is stored under the R.id.iv_image tag key, not the plain tag.
                int position2 = (int) v.getTag(R.id.iv_image);
                GameListBean game2 = (GameListBean) holder2.adapter.items.get(position2);
                if (game2 == null) return;

                if (game2.getId() == -100) {
                    FirebaseTracker.getInstance().logEvent2("gamecenter_game1_click");
                    FacebookTracker.getInstance().logEvent("gamecenter_game1_click");
                } else if (game2.getId() == -101) {
                    FirebaseTracker.getInstance().logEvent2("gamecenter_game2_click");
                    FacebookTracker.getInstance().logEvent("gamecenter_game2_click");
                } else if (game2.getId() == -102) {
                    FirebaseTracker.getInstance().logEvent2("gamecenter_game3_click");
                    FacebookTracker.getInstance().logEvent("gamecenter_game3_click");
                }

                // With at least six items, the last cell opens the list with the third argument
                // false and logs no game_click_all. With 6 items, that is position 5. Every other
                // cell passes true and logs the click.
                if (holder2.adapter.getItemCount() >= 6 && position2 == holder2.adapter.getItemCount() - 1) {
                    GameListActivity.start(holder2.adapter.fragment, holder2.adapter.game, false, position2, holder2.adapter.loading);
                } else {
                    GameListActivity.start(holder2.adapter.fragment, holder2.adapter.game, true, position2, holder2.adapter.loading);
                    FirebaseTracker.getInstance().logEvent2("game_click_all");
                }

                break;
            case 5:
                ((LightingWallpaperAdapter) target).dispatchItemClick(v);
                break;
            case 6:
                ((Wallpaper3dAdapter) target).dispatchItemClick(v);
                break;
            case 7:
                FourDActivity activity = (FourDActivity) target;
                activity.startActivity(new Intent(activity, SettingActivity.class));
                break;
            case 8:
                TabLayout.Tab tab = (TabLayout.Tab) target;
                // Tab positions 0–5 map to fixed event names and -1 to the category event. Other
                // positions log nothing, but the tab is still selected.
                int position3 = (int) v.getTag();
                FirebaseTracker firebaseTracker = FirebaseTracker.getInstance();
                switch (position3) {
                    case 0:
                        firebaseTracker.logEvent2("d3_click");
                        break;
                    case 1:
                        firebaseTracker.logEvent2("live_click");
                        break;
                    case 2:
                        firebaseTracker.logEvent2("k4_click");
                        break;
                    case 3:
                        firebaseTracker.logEvent2("clock_click");
                        break;
                    case 4:
                        firebaseTracker.logEvent2("game_click");
                        break;
                    case 5:
                        firebaseTracker.logEvent2("setting_click");
                        break;
                    case -1:
                        firebaseTracker.logEvent2("cate_click");
                        break;
                }

                tab.select();
                break;
            default:
                // Any type above 8, or any negative type, is treated as a back action on a
                // GameListActivity.
                GameListActivity activity2 = (GameListActivity) target;
                activity2.onBackPressed();
                break;
        }
    }
}

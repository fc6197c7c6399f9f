/*
 * Exercises FourDActivity's main screen: tab setup and titles, the four wallpaper tabs' paging,
 * lock marks and reload after failure, category taps, settings, ad-row placement and the cached
 * fallback. Each test gets a fresh TestServer. Some tests stop it before building the activity to
 * force failures, then start it again on the same port. The helpers reach each fragment's
 * LoadMoreRecyclerView and the adapter wrapped inside it, which holds the loaded items. Paging and
 * lock state are read from that adapter.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import static com.norvenor.live.wallpapers.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.norvenor.live.wallpapers.TestServer;
import com.norvenor.live.wallpapers.adapter.BaseWallpaperAdapter;
import com.norvenor.live.wallpapers.adapter.CategoryAdapter;
import com.norvenor.live.wallpapers.adapter.Wallpaper3dAdapter;
import com.norvenor.live.wallpapers.fragment.CategoryFragment;
import com.norvenor.live.wallpapers.fragment.ClockWallpaperFragment;
import com.norvenor.live.wallpapers.fragment.FourKFragment;
import com.norvenor.live.wallpapers.fragment.LightingFragment;
import com.norvenor.live.wallpapers.fragment.SettingsFragment;
import com.norvenor.live.wallpapers.fragment.ThreeDFragment;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;
import com.norvenor.live.wallpapers.ui.LoadMoreRecyclerView;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.taldatec.clockwallpaper.clock.ClockWallpaperItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import server.WallpaperServer;
import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainScreenTest {
    @Rule
    public TestServer server = new TestServer();

    private static FourDActivity main() {
        return Robolectric.buildActivity(FourDActivity.class).setup().get();
    }

    /**
     * Finds a fragment's list by view id. The fragment must already have a view.
     */
    private static LoadMoreRecyclerView list(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    /**
     * The list's adapter is a wrapper, so the loaded items are read from the adapter it wraps.
     */
    private static BaseWallpaperAdapter<?> items(Fragment fragment, int id) {
        return (BaseWallpaperAdapter<?>) list(fragment, id).wrapperAdapter.inner;
    }

    @Test
    public void tabsFollowTheIconArrayAndSwitchingChangesTheTitle() {
        FourDActivity activity = main();
        // Seven tabs while game_tab is on.
        assertEquals(7, activity.tabLayout.getTabCount());
        // Clicking the tab's custom view, then idling, moves the pager to page 2.
        activity.tabLayout.getTabAt(2).getCustomView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4K", activity.titleView.getText().toString());
        assertEquals(View.VISIBLE, activity.itemLayout.getVisibility());
        // Back from another tab returns to the 3D tab instead of closing the activity.
        activity.onBackPressed();
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertEquals("3D", activity.titleView.getText().toString());

        // With game_tab off, a newly built activity has one tab fewer. TestServer turns the flag
        // back on for the next test.
        GrayStatus.game_tab = false;
        assertEquals(6, main().tabLayout.getTabCount());
    }

    @Test
    public void wallpaperTabsListPagesMarkLocksAndReloadAfterAFailure() throws Exception {
        RuntimeEnvironment.getApplication();
        // Wallpaper 1001 is marked unlocked before any tab loads.
        SPManager.getInstance().setUnLockIds("3d_unlock_ids", Set.of(1001));
        // With the server down, all four wallpaper tabs must reach their failure layout.
        server.stop();
        FourDActivity activity = main();
        // Each row holds the fragment class, its list id and a test for that tab's lock flag.
        Object[][] tabs = {
                {ThreeDFragment.class, R.id.rv_3d, (Predicate<Object>) o -> ((ThreeDWallpaperItem.DataBean) o).hasLock()},
                {LightingFragment.class, R.id.rv_lighting, (Predicate<Object>) o -> ((LightingWallpaperItem.DataBean) o).hasLock()},
                {FourKFragment.class, R.id.rv_4k, (Predicate<Object>) o -> ((FourKWallpaperItem.DataBean) o).hasLock()},
                {ClockWallpaperFragment.class, R.id.rv_clock, (Predicate<Object>) o -> ((ClockWallpaperItem) o).isHasLock()},
        };
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < tabs.length; i++) {
            Fragment fragment = (Fragment) activity.fragments.get(i);
            assertEquals(tabs[i][0], fragment.getClass());
            // The tabs fail independently, so each one is waited for before the next is checked.
            waitFor(() -> fragment.getView().findViewById(R.id.ll_fail).getVisibility() == View.VISIBLE);
            fragments.add(fragment);
        }
        // The server restarts on the same port and base URL, so reload requests reach it.
        server.start();
        for (int i = 0; i < tabs.length; i++) {
            Fragment fragment = fragments.get(i);
            int id = (int) tabs[i][1];
            @SuppressWarnings("unchecked") Predicate<Object> locked = (Predicate<Object>) tabs[i][2];
            // Reload fetches page one: 20 items, the failure layout hidden and the first item
            // locked.
            fragment.getView().findViewById(R.id.tv_reload).performClick();
            waitFor(() -> items(fragment, id).items.size() == 20);
            assertEquals(View.GONE, fragment.getView().findViewById(R.id.ll_fail).getVisibility());
            assertTrue(locked.test(items(fragment, id).items.get(0)));
            // Scrolling to the wrapper's last row starts the next page, raising the count from 20
            // to 24.
            list(fragment, id).scrollToPosition(list(fragment, id).wrapperAdapter.getItemCount() - 1);
            waitFor(() -> items(fragment, id).items.size() == 24);
        }
        // Only the 3D wallpaper unlocked before is free.
        assertFalse(((ThreeDWallpaperItem.DataBean) items(fragments.get(0), R.id.rv_3d).items.get(1)).hasLock());
    }

    @Test
    public void categoryTapOpensItsWallpaperTabWithThatCategory() {
        FourDActivity activity = main();
        CategoryFragment categories = (CategoryFragment) activity.fragments.get(5);
        // Two 3D categories means the category answers have been bound.
        waitFor(() -> categories.adapter3d.items.size() == 2);
        assertEquals(2, categories.adapterLighting.items.size());
        assertEquals("Nature", categories.adapter4k.items.get(0).getCate_name());
        activity.viewPager.setCurrentItem(5);
        shadowOf(Looper.getMainLooper()).idle();
        // Every response now arrives 300 ms late, so loading started by the tap is still in flight
        // when the checks begin.
        WallpaperServer.delayMillis = 300;
        categories.recycler3d.findViewHolderForAdapterPosition(1).itemView.performClick();
        ThreeDFragment threeD = (ThreeDFragment) activity.fragments.get(0);
        // The tap moves the pager back to the 3D tab at index 0.
        assertEquals(0, activity.viewPager.getCurrentItem());
        // Category 102 holds the odd 3D ids, each once after every answer has arrived.
        long settled = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > settled);
        // Twelve items, the first being 1001, the lowest odd id.
        assertEquals(12, threeD.adapter.items.size());
        assertEquals(1001, threeD.adapter.items.get(0).getId());
    }

    @Test
    public void settingsStoreTheSlidersAndOpenTheirLinks() {
        FourDActivity activity = main();
        SettingsFragment settings = (SettingsFragment) activity.fragments.get(6);
        SeekBar range = settings.movingRangeBar;
        // The listeners are called directly with fromUser true, and the values must land in
        // moving_range and moving_speed.
        shadowOf(range).getOnSeekBarChangeListener().onProgressChanged(range, 7, true);
        shadowOf(settings.speedBar).getOnSeekBarChangeListener().onProgressChanged(settings.speedBar, 12, true);
        assertEquals(7, SPManager.getInstance().getInt("moving_range", 0));
        assertEquals(12, SPManager.getInstance().getInt("moving_speed", 0));
        assertEquals("Live Wallpapers V1.0.0", settings.versionText.getText().toString());
        settings.privacyText.performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.example.com/privacy", privacy.getDataString());
        settings.getView().findViewById(R.id.camera_layout).performClick();
        assertEquals(CameraPreviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The same settings fragment is hosted in SettingActivity, where rating opens that
        // activity's dialog and the back icon finishes it.
        activity.settingView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
        SettingActivity settingActivity = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        SettingsFragment hosted = (SettingsFragment) settingActivity.getSupportFragmentManager().getFragments().get(0);
        hosted.ratingLayout.performClick();
        assertTrue(settingActivity.ratingDialog.isShowing());
        hosted.getView().findViewById(R.id.iv_back).performClick();
        assertTrue(settingActivity.isFinishing());
    }

    @Test
    public void adRowsSitAfterEveryFourItems() {
        Wallpaper3dAdapter adapter = new Wallpaper3dAdapter(RuntimeEnvironment.getApplication(), true);
        List<ThreeDWallpaperItem.DataBean> beans = new ArrayList<>();
        for (int i = 0; i < 8; i++) beans.add(new ThreeDWallpaperItem.DataBean());
        // With ads on, an ad row follows every four items. Rows 0–3 are data, row 4 is an ad, rows
        // 5–8 are data and row 9 is an ad, so 8 beans give 10 rows. Row 5 maps to data index 4.
        adapter.setItems(beans);
        assertEquals(10, adapter.getItemCount());
        assertEquals(1003, adapter.getItemViewType(4));
        assertEquals(1, adapter.getItemViewType(5));
        assertEquals(1003, adapter.getItemViewType(9));
        assertEquals(4, adapter.toDataIndex(5));
        // With ad_on off, a new adapter adds no ad rows: 8 beans give 8 rows.
        GrayStatus.ad_on = false;
        Wallpaper3dAdapter adsOff = new Wallpaper3dAdapter(RuntimeEnvironment.getApplication(), true);
        adsOff.setItems(beans);
        assertEquals(8, adsOff.getItemCount());
    }

    @Test
    public void failedFirstPageFallsBackToTheCachedWallpapers() {
        RuntimeEnvironment.getApplication();
        List<ThreeDWallpaperItem.DataBean> cached = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            ThreeDWallpaperItem.DataBean bean = new ThreeDWallpaperItem.DataBean();
            bean.setId(7000 + i);
            cached.add(bean);
        }
        // Twenty-five cached wallpapers, ids 7000 to 7024, are stored before the server goes down.
        SPManager.getInstance().put3DBean(cached);
        server.stop();
        ThreeDFragment threeD = (ThreeDFragment) main().fragments.get(0);
        // The failed first page falls back to the cache and shows its first 20.
        waitFor(() -> threeD.adapter.items.size() == 20);
        assertEquals(7000, threeD.adapter.items.get(0).getId());
        // Load-more serves the rest from the cache with no waiting: 20 + 5 = 25.
        threeD.onLoadMore();
        assertEquals(25, threeD.adapter.items.size());
    }
}

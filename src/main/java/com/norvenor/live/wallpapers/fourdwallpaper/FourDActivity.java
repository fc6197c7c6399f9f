/*
 * Runs the main tabbed screen. onCreate reads the tab icon array, drops the game tab when the
 * GrayStatus switch is off, and builds a title list and a fragment list in the same icon order, so
 * index i of each matches tab i of the pager. It also puts a custom view on each tab, logs launch
 * events, and starts interstitial and reward ad loading with two retry timers that onDestroy
 * cancels. Back presses return to the default tab or send the app home. onResume applies a pending
 * tab index once, and onActivityResult may open the rating dialog.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.anythink.core.api.ATSDK;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.adapter.FragmentListPagerAdapter;
import com.norvenor.live.wallpapers.adapter.TypedClickListener;
import com.norvenor.live.wallpapers.constants.InterstitialManager;
import com.norvenor.live.wallpapers.constants.InterstitialRetryTask;
import com.norvenor.live.wallpapers.constants.RewardRetryTask;
import com.norvenor.live.wallpapers.constants.RewardVideoManager;
import com.norvenor.live.wallpapers.dialog.RatingDialog;
import com.norvenor.live.wallpapers.fragment.CategoryFragment;
import com.norvenor.live.wallpapers.fragment.ClockWallpaperFragment;
import com.norvenor.live.wallpapers.fragment.FourKFragment;
import com.norvenor.live.wallpapers.fragment.GameFragment;
import com.norvenor.live.wallpapers.fragment.LightingFragment;
import com.norvenor.live.wallpapers.fragment.SettingsFragment;
import com.norvenor.live.wallpapers.fragment.ThreeDFragment;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.norvenor.live.wallpapers.utils.SensorUtils;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

import java.util.ArrayList;
import java.util.Timer;

public class FourDActivity extends BaseActivity {
    /**
     * Header title. It is set to the "all" string at start and on back, and to the 3D tab title
     * once the pager is built.
     */
    public TextView titleView;
    public ImageView settingView;
    /**
     * Pager index that back returns to, and the index selected when the screen is created.
     */
    public static final int defaultTabIndex = 0;
    public RatingDialog ratingDialog;
    /**
     * Pager fragments, filled once in onCreate; their count also sets the offscreen page limit.
     */
    public ArrayList fragments;
    public ImageView settingBackView;
    public FrameLayout itemLayout;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Tab to switch to on the next resume; -1 means none, and onResume puts it back to -1 after
     * use.
     */
    public int pendingTabIndex = -1;
    /** the ad retry timers, cancelled when this screen ends */
    public final Timer interstitialRetryTimer = new Timer();
    public final Timer rewardRetryTimer = new Timer();

    /**
     * Shows the rating dialog unless it is already showing. With resetRating true, the star bar is
     * cleared to 0 so an earlier rating does not carry over.
     */
    public final void showRatingDialog(boolean resetRating) {
        if (!this.ratingDialog.isShowing()) {
            Dialog dialog = this.ratingDialog;
            if (dialog != null) {
                dialog.show();
                if (resetRating) {
                    this.ratingDialog.ratingBar.setRating(0.0f);
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Goes on only for result code 101, and only when the stored RATING_VALUE flag is false,
        // the rate-us switch is on and the device has a rotation vector sensor; every other case
        // returns without touching the dialog.
        if (resultCode != 101 || SPManager.getInstance().getBoolean("RATING_VALUE", false) || !GrayStatus.rate_us_page_show_control || !SensorUtils.hasRotationVectorSensor()) {
            return;
        }
        int ratingCount = SPManager.getInstance().getInt("RATING_KEY", 0);
        // The dialog appears only at stored counts 2, 5 and 8: a count of 5 shows it, while 3 or 9
        // do not. The count is only read here, never changed.
        if (ratingCount == 2 || ratingCount == 5 || ratingCount == 8) {
            this.showRatingDialog(false);
        }
        Log.d("FourDActivity", "onActivityResult: " + ratingCount);
    }

    @Override
    public final void onBackPressed() {
        // Away from the default tab, back restores the header (settings icon shown, back arrow
        // hidden, title "all") and jumps to tab 0 instead of leaving.
        if (viewPager.getCurrentItem() != defaultTabIndex) {
            settingView.setVisibility(View.VISIBLE);
            titleView.setText(getString(R.string.all));
            settingBackView.setVisibility(View.GONE);
            if (viewPager != null) {
                viewPager.setCurrentItem(defaultTabIndex);
                return;
            }
            return;
        }
        // On the default tab, back opens the home screen instead of finishing, so this activity
        // stays in its task; if that launch throws, the normal back handling runs.
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch (Throwable e) {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The flag stays true for as long as this screen lives; onDestroy sets it back to false.
        MyApp.testModeEnabled=true;
        this.ratingDialog = new RatingDialog(this);

        itemLayout = findViewById(R.id.fl_item);
        titleView = findViewById(R.id.tv_item_title);
        titleView.setText(getString(R.string.all));
        settingView = findViewById(R.id.iv_item_setting);
        settingBackView = findViewById(R.id.iv_setting_back);
        FloatingActionButton floatButton = findViewById(R.id.float_button);

        floatButton.setOnClickListener(new EmptyClickListener());
        settingView.setOnClickListener(new TypedClickListener(this, 7));
        // Tab order follows the tab_main_icons resource array. The game icon is skipped when
        // GrayStatus.game_tab is false, and the array is recycled once it has been read.
        TypedArray iconArray = getResources().obtainTypedArray(R.array.tab_main_icons);
        ArrayList<Integer> tabIcons = new ArrayList<>();
        for (int i = 0; i < iconArray.length(); i++) {
            int resourceId = iconArray.getResourceId(i, 0);

            boolean showTab = true;
            if (R.drawable.tab_game_selector == resourceId && !GrayStatus.game_tab) {
                showTab = false;
            }
            if (showTab) {
                tabIcons.add(resourceId);
            }
        }
        iconArray.recycle();
        ArrayList<Integer> tabTitles = new ArrayList<>();
        // Titles are mapped from the already filtered icons, so this game check drops nothing more
        // and the list keeps the same length as tabIcons. Any icon not named in the switch gets
        // the settings title, which matches the settings fragment chosen below.
        for (int icon : tabIcons) {
            if (R.drawable.tab_game_selector != icon || GrayStatus.game_tab) {
                switch (icon) {
                    case R.drawable.tab_3d_selector:
                        tabTitles.add(R.string.tab_3D);
                        break;
                    case R.drawable.tab_4k_selector:
                        tabTitles.add(R.string.tab_4K);
                        break;
                    case R.drawable.tab_category_selector:
                        tabTitles.add(R.string.tab_category);
                        break;
                    case R.drawable.tab_clock_selector:
                        tabTitles.add(R.string.tab_clock);
                        break;
                    case R.drawable.tab_game_selector:
                        tabTitles.add(R.string.tab_game);
                        break;
                    case R.drawable.tab_live_selector:
                        tabTitles.add(R.string.tab_live);
                        break;
                    default:
                        tabTitles.add(R.string.tab_setting);
                        break;
                }
            }
        }
        // Each fragment is created with is_vip_user set to false, in the same order as the titles,
        // so pager page i lines up with title i and icon i.
        ArrayList<Fragment> tabFragments = new ArrayList<>();
        for (int icon : tabIcons) {
            if (R.drawable.tab_game_selector != icon || GrayStatus.game_tab) {
                Fragment fragment;
                switch (icon) {
                    case R.drawable.tab_3d_selector:
                        fragment = new ThreeDFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_vip_user", false);
                        fragment.setArguments(bundle);
                        break;
                    case R.drawable.tab_4k_selector:
                        fragment = new FourKFragment();
                        Bundle bundle2 = new Bundle();
                        bundle2.putBoolean("is_vip_user", false);
                        fragment.setArguments(bundle2);
                        break;
                    case R.drawable.tab_category_selector:
                        fragment = new CategoryFragment();
                        Bundle bundle3 = new Bundle();
                        bundle3.putBoolean("is_vip_user", false);
                        fragment.setArguments(bundle3);
                        break;
                    case R.drawable.tab_clock_selector:
                        fragment = new ClockWallpaperFragment();
                        Bundle bundle4 = new Bundle();
                        bundle4.putBoolean("is_vip_user", false);
                        fragment.setArguments(bundle4);
                        break;
                    case R.drawable.tab_game_selector:
                        fragment = new GameFragment();
                        Bundle bundle5 = new Bundle();
                        bundle5.putBoolean("is_vip_user", false);
                        fragment.setArguments(bundle5);
                        break;
                    case R.drawable.tab_live_selector:
                        fragment = new LightingFragment();
                        Bundle bundle6 = new Bundle();
                        bundle6.putBoolean("is_vip_user", false);
                        fragment.setArguments(bundle6);
                        break;
                    default:
                        fragment = new SettingsFragment();
                        Bundle bundle7 = new Bundle();
                        bundle7.putBoolean("is_vip_user", false);
                        fragment.setArguments(bundle7);
                        break;
                }
                tabFragments.add(fragment);
            }
        }
        fragments = tabFragments;
        this.tabLayout = findViewById(R.id.tabLayout);
        this.viewPager = findViewById(R.id.viewPager);
        this.viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), this.fragments));
        // A limit equal to the page count keeps every tab page alive when the user switches tabs.
        this.viewPager.setOffscreenPageLimit(this.fragments.size());
        this.tabLayout.setupWithViewPager(this.viewPager);
        // setupWithViewPager makes one tab per pager page in the same order, so getTabAt(i)
        // matches title i. Each tab gets an inflated custom view with its title, its icon and its
        // index as the view tag.
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View tabView = LayoutInflater.from(this).inflate(R.layout.item_main_tab, null);
                TextView textView = tabView.findViewById(R.id.tv_title);
                ImageView imageView = tabView.findViewById(R.id.iv_icon);
                textView.setText(tabTitles.get(i));
                imageView.setImageResource(tabIcons.get(i));
                tabView.setTag(i);
                tabView.setOnClickListener(new TypedClickListener(tab, 8));
                tab.setCustomView(tabView);
            }
        }
        viewPager.addOnPageChangeListener(new FourDPageChangeListener(this));
        // Selects the default tab and sets the header to the 3D title, replacing the "all" set
        // earlier.
        viewPager.setCurrentItem(defaultTabIndex);
        titleView.setText(R.string.tab_3D);
        // new_launch is logged only while isFirstEnter reports true; setOldUser then marks the
        // user as old for later starts.
        if (SPManager.getInstance().isFirstEnter()) {
            FirebaseTracker.getInstance().logEvent2("new_launch");
            SPManager.getInstance().setOldUser();
        }
        SensorUtils.hasRotationVectorSensor();
        FirebaseTracker.getInstance().logEvent2("main_create");
        // Each ad manager gets this activity as its static current activity before it loads. The
        // retry timers keep calling the managers until onDestroy cancels them.
        InterstitialManager.currentActivity = this;
        InterstitialManager interstitialManager = InterstitialManager.getInstance();
        interstitialManager.ensureLoaded();
        // Periodic task: first run after 5 minutes, then every 30 minutes, until this screen ends
        interstitialRetryTimer.scheduleAtFixedRate(new InterstitialRetryTask(interstitialManager), 300000L, 1800000L);
        RewardVideoManager.currentActivity = this;
        RewardVideoManager rewardVideoManager = RewardVideoManager.getInstance();
        // The reward video loads once now, and its own timer repeats the load on the same
        // 5-then-30-minute schedule.
        rewardVideoManager.loadAd();
        rewardRetryTimer.scheduleAtFixedRate(new RewardRetryTask(rewardVideoManager), 300000L, 1800000L);
    }

    @Override
    public final void onDestroy() {
        MyApp.testModeEnabled=false;
        // Cancelling ends both timer threads. A cancelled Timer cannot schedule again, and each
        // instance creates its own pair in its field initialisers.
        interstitialRetryTimer.cancel();
        rewardRetryTimer.cancel();
        super.onDestroy();
        Log.w("FourDActivity", "onDestroy: ");
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ATSDK.integrationChecking(MyApp.instance);
        // Switches without smooth scrolling, then clears the index so it is applied only once.
        if (pendingTabIndex > -1) {
            viewPager.setCurrentItem(pendingTabIndex, false);
            pendingTabIndex = -1;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Sets the shared hot-enter flag in SPManager each time this screen is stopped.
        SPManager.isHotEnter = true;
    }
}

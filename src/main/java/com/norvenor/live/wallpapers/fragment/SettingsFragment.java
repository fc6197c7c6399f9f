/*
 * Drives the settings screen. onActivityCreated binds the views and shows the app name with its
 * version. It loads the saved moving range and speed into two seek bars and their labels, then
 * attaches listeners that receive this fragment. When ads are enabled, it also requests one native
 * ad. The fields are public, so those listener and ad-callback objects can reach the bars, labels
 * and ad view. onClick dispatches on view id to open the privacy page, show a rating dialog, open
 * the camera preview or go back.
 */
package com.norvenor.live.wallpapers.fragment;

import ad.mobo.base.AdUtils;
import ad.mobo.base.bean.AdConfig;
import ad.mobo.base.bean.AdGroup;
import ad.mobo.base.request.AdLoadRequest;
import ad.mobo.base.view.NativeNoControllView;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norvenor.live.wallpapers.fourdwallpaper.CameraPreviewActivity;
import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity;
import com.norvenor.live.wallpapers.fourdwallpaper.SettingActivity;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.norvenor.live.wallpapers.utils.SensorUtils;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

import java.util.ArrayList;

public final class SettingsFragment extends BaseFragment implements View.OnClickListener {

    public TextView rangeText;
    public TextView speedText;
    public TextView versionText;
    public SeekBar speedBar;
    public TextView privacyText;
    public SeekBar movingRangeBar;
    public FrameLayout ratingLayout;
    public NativeNoControllView nativeAdView;

    /**
     * Assigned in onActivityCreated from the SPManager singleton; null until then.
     */
    public SPManager prefs;
    
    public SettingsFragment() {
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_settingsadmob, container, false);
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getBoolean("is_vip_user");
        }
        // Views are looked up here, after onCreateView has inflated the layout, so findView can
        // resolve the ids.
        movingRangeBar = findView(R.id.sb_range);
        speedBar = findView(R.id.sb_speed);
        rangeText = findView(R.id.tv_range);
        speedText = findView(R.id.tv_speed);
        versionText = findView(R.id.tv_version);
        privacyText = findView(R.id.tv_privacy);
        ratingLayout = findView(R.id.rating_layout);
        ratingLayout.setOnClickListener(this);
        findView(R.id.camera_layout).setOnClickListener(this);
        findView(R.id.iv_back).setOnClickListener(this);
        // The rating row stays visible only when SensorUtils reports a rotation vector sensor.
        if (!SensorUtils.hasRotationVectorSensor()) ratingLayout.setVisibility(View.GONE);

        if (GrayStatus.ad_on) {
            // The native ad view is bound only inside this branch, so it stays null when ads are
            // off.
            nativeAdView = findView(R.id.fl_native_ad_container);
            nativeAdView.inflateViews(new AdUtils());
            AdLoadRequest request = new AdLoadRequest();
            Context context = getContext();
            // Two ad sources are listed in order, and the group count of 1 asks for a single ad
            // from them.
            ArrayList<AdConfig> configs = new ArrayList<>();
            configs.add(new AdConfig("admob", context.getString(R.string.Admob_native_setting)));
            configs.add(new AdConfig("moboapps", "1001"));
            AdGroup adGroup = new AdGroup();
            adGroup.count = 1;
            adGroup.items = configs;
            request.adData = adGroup;
            // NativeAdCallback gets this fragment, so it can use the public nativeAdView when a
            // result arrives.
            request.callback = new NativeAdCallback(this);
            request.loadAd(getActivity());
        }

        prefs = SPManager.getInstance();
        Context context = getContext();
        String versionName;
        try {
            // If the package lookup fails, versionName becomes empty and the label reads as the
            // app name followed by " V".
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }
        versionText.setText(getText(R.string.app_name) + " V" + versionName);
        privacyText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyText.setOnClickListener(this);
        // Both values default to 10 when nothing is stored yet, so a first launch shows 10 on each
        // bar and label.
        int rangeValue = prefs.getInt("moving_range", 10);
        int speedValue = prefs.getInt("moving_speed", 10);
        movingRangeBar.setProgress(rangeValue);
        speedBar.setProgress(speedValue);
        rangeText.setText(String.valueOf(rangeValue));
        speedText.setText(String.valueOf(speedValue));
        // Listeners are attached only after setProgress has applied the stored values, so that
        // initial setup does not reach them.
        movingRangeBar.setOnSeekBarChangeListener(new SettingSeekBarListener(this));
        speedBar.setOnSeekBarChangeListener(new MovingSpeedListener(this));
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_privacy:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The privacy URL comes from resources and opens with ACTION_VIEW. If no app can
                // handle it, the ActivityNotFoundException is caught and printed.
                Uri contentUrl = Uri.parse(getString(R.string.privacy_url));
                intent.setData(contentUrl);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.rating_layout:
                FirebaseTracker.getInstance().logEvent2("setting_page_rate_us_cilck");
                // The rating dialog depends on the host. A FourDActivity shows its own rating
                // dialog, and any other host is cast to SettingActivity and its ratingDialog
                // shown.
                if (getActivity() instanceof FourDActivity) {
                    ((FourDActivity) getActivity()).showRatingDialog(false);
                } else {
                    ((SettingActivity) getActivity()).ratingDialog.show();
                }
                break;
            case R.id.camera_layout:
                startActivity(new Intent(getActivity(), CameraPreviewActivity.class));
                break;
            case R.id.iv_back:
                // The back icon hands off to the host activity's back handling.
                getActivity().onBackPressed();
                break;
        }
    }

}

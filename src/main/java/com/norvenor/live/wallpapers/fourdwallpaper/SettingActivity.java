/*
 * Displays the settings screen by adding a SettingsFragment into root_view, with is_vip_user
 * passed as false. A RatingDialog bound to this activity is created and kept in a field but not
 * shown here.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norvenor.live.wallpapers.dialog.RatingDialog;
import com.norvenor.live.wallpapers.fragment.SettingsFragment;

public class SettingActivity extends AppCompatActivity {
    public RatingDialog ratingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new SettingsFragment();
        Bundle bundle = new Bundle();
        // The flag is fixed to false here, so this screen always opens the fragment with the
        // non-VIP value.
        bundle.putBoolean("is_vip_user",false);
        fragment.setArguments(bundle);
        transaction.add(R.id.root_view,fragment);
        transaction.commit();
        ratingDialog = new RatingDialog(this);

    }
}

/*
 * Abstract FragmentActivity base that logs onStart, onResume, onStop and onDestroy under the
 * BaseActivity tag. On destroy it unregisters localReceiver from LocalBroadcastManager when that
 * field has been set. onStart is final, so subclasses cannot replace that step.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * This class never sets it; it stays null unless assigned elsewhere, and null skips
     * unregistering.
     */
    public BroadcastReceiver localReceiver;

    // Transparent NavigationBar
    public final void enableTranslucentNavigation() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Log.w("BaseActivity", "onStart: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.w("BaseActivity", "onResume: ");
    }

    @Override
    public void onDestroy() {
        // Remove local broadcast receiver
        if (localReceiver != null) {
            // Done before super.onDestroy.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
        }
        super.onDestroy();
        Log.w("BaseActivity", "onDestroy: ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.w("BaseActivity", "onStop: ");
    }
}

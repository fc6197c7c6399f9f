/*
 * Hosts a single fragment whose class arrives as the serializable "fragment_key" extra. It adds
 * that fragment to the content view, finishes if this fails, and passes permission results on to
 * it.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class FragmentMainActivity extends BaseActivity {

    public Fragment contentFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            Class<Fragment> fragmentClass = (Class<Fragment>) intent.getSerializableExtra("fragment_key");
            // newInstance needs a public no-argument constructor; a missing extra or a failed
            // creation lands in the catch and closes the screen.
            contentFragment = fragmentClass.newInstance();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, contentFragment).commit();
        } catch (Exception e) {
            finish();
        }

    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        contentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

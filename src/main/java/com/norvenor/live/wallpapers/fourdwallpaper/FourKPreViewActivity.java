/*
 * Shows one 4K wallpaper passed in the "wallpaper" intent extra. onCreate derives a single local
 * file path under the app's external files directory, checkStoragePermission starts
 * downloadWallpaper, and the download callbacks switch between the loading, failure and
 * set-wallpaper layouts. Tapping set-wallpaper applies the downloaded file as the static wallpaper
 * and finishes on success, while reload repeats the permission check and the download. Back tries
 * to show an interstitial ad and logs events before leaving, and onCreate asks both ad managers to
 * be loaded.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.util.CollectionUtils;
import com.taldatec.wallpaper.image4k.WallpaperSetter;
import com.norvenor.live.wallpapers.constants.InterstitialManager;
import com.norvenor.live.wallpapers.constants.RewardVideoManager;
import com.norvenor.live.wallpapers.network.download.DownloadListener;
import com.norvenor.live.wallpapers.network.download.DownloadUtil;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.utils.AppUtils;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

import java.io.File;
import java.util.ArrayList;

public class FourKPreViewActivity extends BaseActivity {

    public LinearLayout loadingLayout;
    public LinearLayout loadFailLayout;
    public LinearLayout setWallpaperLayout;
    public FourKWallpaperItem.DataBean wallpaperItem;
    public ProgressBar progressBar;
    public ImageView imageView;
    /**
     * Null when the files directory is unavailable; otherwise it holds one entry, the download
     * target, which is null when the preview string has no dot to take an extension from.
     */
    public ArrayList<String> localPaths;
    public static final int DEFAULT_INDEX = 0;
    /**
     * List position from the intent, or 101 if the extra is missing; some events are logged only
     * when it is 100 or less.
     */
    public int position;


    /**
     * With a network, shows the loading layout and downloads the preview URL to the first local
     * path. Without one, it shows a toast and the failure layout right away.
     */
    public final void downloadWallpaper() {
        if (AppUtils.isNetworkAvailable(this)) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadFailLayout.setVisibility(View.GONE);
            DownloadUtil.getInstance().downloadFile(wallpaperItem.getPreview(), localPaths.get(DEFAULT_INDEX), new DownloadListener() {
                @Override
                public void onProgress(final String url, final int progress) {
                    // The bar mirrors whatever value DownloadUtil reports.
                    progressBar.setProgress(progress);
                }

                @Override
                public void onSuccess(final String url, final File file) {
                    Log.d("FourKPreViewActivity", "download layer success");
                    FirebaseTracker.getInstance().logEvent2("download_4k");
                    FirebaseTracker.getInstance().logEvent2("download_4k_" + wallpaperItem.getId());

                    // The image is read back from the local path, not from the file argument. If
                    // showing it throws, the failure layout is shown.
                    if (CollectionUtils.isEmpty(localPaths)) {
                        return;
                    }

                    try {
                        imageView.setImageURI(Uri.parse(localPaths.get(DEFAULT_INDEX)));
                        loadingLayout.setVisibility(View.GONE);
                        loadFailLayout.setVisibility(View.GONE);
                        setWallpaperLayout.setVisibility(View.VISIBLE);
                    } catch (final Throwable throwable) {
                        onFailure(url, throwable.getMessage());
                    }
                }

                @Override
                public void onFailure(final String url, final String exception) {
                    // Also reached from onSuccess when showing the file throws, so both paths end
                    // on the failure layout, from which reload can try again.
                    Log.d("FourKPreViewActivity", "download layer fail: " + exception);
                    loadingLayout.setVisibility(View.GONE);
                    loadFailLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            Toast.makeText(this, R.string.fourd_network_error, Toast.LENGTH_SHORT).show();
            loadingLayout.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void checkStoragePermission() {

        // getExternalFilesDir gives null when that storage is not available; only then are the two
        // storage permissions checked.
        final File path = getExternalFilesDir("wallpaper_4k");

        // App-specific storage is available, no permission needed
        if (path != null) {
            downloadWallpaper();
            return;
        }

        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            downloadWallpaper();
        } else {
            // Request code 8 is the code onRequestPermissionsResult matches.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    8);
        }
    }

    @Override
    public final void onBackPressed() {
        // The back event is logged only if tryShow reports that an ad was shown; the screen closes
        // either way.
        if (InterstitialManager.getInstance().tryShow(this)) {
            FirebaseTracker.logEvent2("k4_back_show");
        }

        FirebaseTracker.getInstance().logEvent2("unlocked_wallpaper_back_click");
        FirebaseTracker.getInstance().logEvent2("fourk_back");
        super.onBackPressed();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.layout_set_wallpaper:
                // The title-based download event fires only for positions up to 100, the same
                // cut-off onCreate uses for the thumbnail event.
                if (position <= 100) {
                    FirebaseTracker.getInstance().logEvent2("wallpaper_4k_detail_download_" + wallpaperItem.getTitle());
                }
                FirebaseTracker.logEvent2("fourk_set_wp_click");
                if (CollectionUtils.isEmpty(localPaths)) {
                    return;
                }

                try {
                    // On success it logs, shows a toast and finishes. If setting the wallpaper
                    // throws, the error is logged and the screen stays open.
                    WallpaperSetter.setStaticWallpaper(this, localPaths.get(DEFAULT_INDEX));
                    FirebaseTracker.getInstance().logEvent2("all_set_wp_click");
                    FirebaseTracker.getInstance().logEvent2("apply_4k_" + wallpaperItem.getId());
                    Toast.makeText(this, "Desktop wallpaper is set successfully", Toast.LENGTH_SHORT).show();
                    finish();
                } catch (final Throwable e) {
                    Log.d("FourKPreViewActivity", "setSystemWallpaper exception " + e.getMessage());
                    e.printStackTrace();
                }
                break;
            case R.id.tv_reload:
                checkStoragePermission();
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableTranslucentNavigation();
        setContentView(R.layout.activity_4k_preview);
        FirebaseTracker.getInstance().logEvent2("show_4k_detail");
        imageView = findViewById(R.id.iv_image);
        loadingLayout = findViewById(R.id.layout_loading);
        loadFailLayout = findViewById(R.id.layout_load_fail);
        setWallpaperLayout = findViewById(R.id.layout_set_wallpaper);
        progressBar = findViewById(R.id.progress_bar);
        findViewById(R.id.iv_back).setOnClickListener(new FourKClickListener(this, 0));
        findViewById(R.id.tv_reload).setOnClickListener(new FourKClickListener(this, 1));
        setWallpaperLayout.setOnClickListener(new FourKClickListener(this, 2));

        Intent intent = getIntent();
        wallpaperItem = intent.getParcelableExtra("wallpaper");
        if (wallpaperItem != null) {
            FirebaseTracker.getInstance().logEvent2("show_4k_detail_" + wallpaperItem.getId());

            // A missing position defaults to 101, which is above the 100 cut-off, so no thumbnail
            // event is logged.
            position = intent.getIntExtra("position", 101);
            if (position <= 100) {
                FirebaseTracker.getInstance().logEvent2("wallpaper_4k_thumbnail_show_" + wallpaperItem.getTitle());
            }

            loadingLayout.setVisibility(View.VISIBLE);
            // Local target path: <external files>/wallpaper_4k/<id>/wallpaper<extension of preview>
            File externalFilesDir = getExternalFilesDir("wallpaper_4k");
            ArrayList<String> paths = null;
            if (externalFilesDir != null) {
                paths = new ArrayList<>();
                String dirPath = externalFilesDir.getPath();
                int id = wallpaperItem.getId();
                String preview = wallpaperItem.getPreview();
                String localPath = null;
                // Example: id 42 with a preview ending in sky.jpg gives <dir>/42/wallpaper.jpg;
                // the extension runs from the last dot to the end of the preview string.
                if (!TextUtils.isEmpty(preview) && preview.contains(".")) {
                    String extension = preview.substring(preview.lastIndexOf("."));
                    localPath = dirPath + File.separator + id + File.separator + "wallpaper" + extension;
                }
                paths.add(localPath);
            }
            localPaths = paths;

            // When the files directory was null, localPaths stays null and no download is started.
            if (!CollectionUtils.isEmpty(localPaths)) {
                checkStoragePermission();
            }
        }

        // On devices with a navigation bar, adds an 80 dp bottom margin to the set-wallpaper
        // button, on top of the translucent navigation enabled above.
        if (AppUtils.hasNavigationBar(this)) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) setWallpaperLayout.getLayoutParams();
            lp.setMargins(0, 0, 0, AppUtils.dp2px(this, 80.0f));
        }

        // Asks both ad managers to be loaded so that an interstitial can be tried on back.
        RewardVideoManager.getInstance().ensureLoaded();
        InterstitialManager.getInstance().ensureLoaded();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Needs both results granted under code 8. A grant only logs here; the download starts
        // again when the user taps reload.
        if (requestCode == 8 && grantResults.length > 1 && grantResults[DEFAULT_INDEX] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            Log.d("FourKPreViewActivity", "permission granted");
        }

    }
}

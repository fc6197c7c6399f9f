/*
 * Shows one 3D parallax wallpaper passed in the intent. It builds local paths for the item's three
 * layer images and downloads all three at once through LayerDownloadListener. When every layer has
 * succeeded, it hands the paths to a Wallpaper3DManager renderer on the GL surface view. The
 * listeners share downloadedMask, failedMask and layerProgress with this class, and
 * checkDownloadStatus resets both masks once all three bits are set. The set-wallpaper button
 * applies the same files and finishes with result 101, the reload button restarts the downloads,
 * and back sets backPressed so late results leave the screen alone.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.util.CollectionUtils;
import com.taldatec.wallpaper.texture3d.ParallaxRenderer;
import com.taldatec.wallpaper.texture3d.Wallpaper3DManager;
import com.norvenor.live.wallpapers.constants.InterstitialManager;
import com.norvenor.live.wallpapers.constants.RewardVideoManager;
import com.norvenor.live.wallpapers.network.download.DownloadUtil;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;
import com.norvenor.live.wallpapers.utils.AppUtils;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.norvenor.live.wallpapers.utils.WallpaperFilePaths;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

import java.io.File;
import java.util.ArrayList;

public class ThreeDPreViewActivity extends BaseActivity implements View.OnClickListener {
    public static final int initialCode = 0;

    public LinearLayout setWallpaperLayout;
    public ThreeDWallpaperItem.DataBean wallpaperItem;
    public GLSurfaceView surfaceView;
    public ProgressBar progressBar;
    public LinearLayout loadingLayout;
    public LinearLayout loadFailLayout;

    public Wallpaper3DManager wallpaperManager;
    public int position;

    /**
     * Local target paths for layers 1, 2 and 3 in that order, indexed like the mask bits; null
     * when the item has no pictures or the external files directory is unavailable.
     */
    public ArrayList wallpaperFiles;
    /**
     * Bit i is set once layer i has downloaded; together with failedMask, reaching 0x07 means
     * every layer has reported.
     */
    public int downloadedMask = 0;
    public int failedMask = 0;
    /**
     * Latest progress per layer index, cleared at the start of each download round.
     */
    public SparseIntArray layerProgress = new SparseIntArray(3);
    /**
     * Set on back press so download callbacks that arrive later neither update the views nor start
     * the renderer.
     */
    public boolean backPressed;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableTranslucentNavigation();
        setContentView(R.layout.activity_preview);

        FirebaseTracker.getInstance().logEvent2("show_3d_detail");
        surfaceView = findViewById(R.id.surface_view);
        loadingLayout = findViewById(R.id.layout_loading);
        loadFailLayout = findViewById(R.id.layout_load_fail);
        setWallpaperLayout = findViewById(R.id.layout_set_wallpaper);
        setWallpaperLayout.setOnClickListener(this);
        progressBar = findViewById(R.id.progress_bar);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_reload).setOnClickListener(this);

        if (AppUtils.hasNavigationBar(this)) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)
                    setWallpaperLayout.getLayoutParams();
            lp.setMargins(0, 0, 0, AppUtils.dp2px(this, 80.0F));
        }

        Intent intent = getIntent();
        wallpaperItem = intent.getParcelableExtra("wallpaper");
        if (wallpaperItem != null) {
            FirebaseTracker.getInstance().logEvent2("show_3d_detail_" + wallpaperItem.getId());

            // Defaults to 101 when the extra is missing, which skips the events here and in
            // onClick that need a position of 100 or less.
            position = intent.getIntExtra("position", 101);

            if (position <= 100) {
                FirebaseTracker.getInstance().logEvent2("wallpaper_detail_show_" + wallpaperItem.getTitle());
            }

            // If this directory or the item's pictures are missing, wallpaperFiles stays null and
            // no download starts.
            File externalFilesDir = getExternalFilesDir("wallpaper_3d");
            ArrayList files = null;
            if (externalFilesDir != null) {
                ThreeDWallpaperItem.DataBean.PicturesBean pictures = wallpaperItem.getPictures();
                if (pictures != null) {
                    String path = externalFilesDir.getPath();
                    files = new ArrayList<>(3);
                    files.add(WallpaperFilePaths.buildWallpaperFilePath(wallpaperItem.getId(), pictures.getLayer1(), path, "layer1"));
                    files.add(WallpaperFilePaths.buildWallpaperFilePath(wallpaperItem.getId(), pictures.getLayer2(), path, "layer2"));
                    files.add(WallpaperFilePaths.buildWallpaperFilePath(wallpaperItem.getId(), pictures.getLayer3(), path, "layer3"));
                }
            }
            wallpaperFiles = files;

            // isEmpty also covers a null list, so no download is attempted then.
            if (!CollectionUtils.isEmpty(wallpaperFiles)) {
                ensureStorageAndDownload();
            }
        }

        RewardVideoManager.getInstance().ensureLoaded();
        InterstitialManager.getInstance().ensureLoaded();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Uses the app-specific directory when it exists and falls back to checking storage
     * permissions otherwise; the reload button also comes through here.
     */
    public final void ensureStorageAndDownload() {
        // The app-specific directory needs no runtime permission
        if (getExternalFilesDir("wallpaper_3d") != null) {
            startLayerDownloads();
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                startLayerDownloads();
            } else {
                // Request code 8 identifies this request in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 8);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks both results in request order; a grant is only logged here.
        if (requestCode == 8 && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            Log.d("ThreeDPreViewActivity", "permission granted");
        }
    }

    public final void startLayerDownloads() {
        // Without a network connection, no download starts and the fail layout replaces the
        // loading layout.
        if (!AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.fourd_network_error, Toast.LENGTH_SHORT).show();
            loadingLayout.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.VISIBLE);
            return;
        }
        loadFailLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        // Clears old progress so a retry does not average in values from the previous round; the
        // masks were already reset by checkDownloadStatus.
        layerProgress.clear();
        // All three downloads start together, and each success or failure calls
        // checkDownloadStatus, so completion is decided by the masks, not by call order.
        downloadLayer(0, wallpaperItem.getPictures().getLayer1());
        downloadLayer(1, wallpaperItem.getPictures().getLayer2());
        downloadLayer(2, wallpaperItem.getPictures().getLayer3());
    }

    public final void downloadLayer(int layer, String url) {
        // A skipped layer never sets its bit, so the masks could not reach 0x07 and the screen
        // would stay on loading.
        if (wallpaperFiles.size() <= layer) return;
        DownloadUtil.getInstance().downloadFile(url, (String) wallpaperFiles.get(layer), new LayerDownloadListener(this, layer));
    }

    /**
     * Called after every layer result and does nothing until the union of both masks is 0x07; for
     * example, downloaded 0b011 with failed 0b100 gives 0b111 and takes the failure branch.
     */
    public static void checkDownloadStatus(ThreeDPreViewActivity activity) {
        // One bit per layer; 0x07 means all three layers have finished
        int allMask = activity.downloadedMask | activity.failedMask;
        if (allMask == 0x07) {
            if (activity.downloadedMask == 0x07) {
                activity.progressBar.setProgress(activity.progressBar.getMax());

                Log.d("ThreeDPreViewActivity", "download all success");
                FirebaseTracker.getInstance().logEvent2("download_3d");
                FirebaseTracker.getInstance().logEvent2("download_3d_" + activity.wallpaperItem.getId());
                // Both masks go back to zero before the renderer work, so a later reload starts
                // counting afresh.
                activity.downloadedMask = 0;
                activity.failedMask = 0;
                if (!activity.backPressed) {
                    Log.d("ThreeDPreViewActivity", "toWallpaperPreview");
                    if (activity.wallpaperItem != null) {
                        activity.surfaceView.setVisibility(View.VISIBLE);
                        // The manager is created once and reused if a reload succeeds again.
                        if (activity.wallpaperManager == null) {
                            activity.wallpaperManager = new Wallpaper3DManager(activity, activity.surfaceView,
                                    new com.google.android.datatransport.runtime.scheduling.jobscheduling.OwnerCallback(activity, 6));
                        }
                        Wallpaper3DManager manager = activity.wallpaperManager;
                        ParallaxRenderer renderer = manager.renderer;
                        if (renderer != null) {
                            // The paths are set on the renderer before applyLayers; if the manager
                            // has no renderer, the downloaded layers are not shown.
                            renderer.imagePaths = activity.wallpaperFiles;
                            renderer.pathsPending = true;
                            manager.applyLayers();
                        }
                    }
                }
            } else {
                Log.d("ThreeDPreViewActivity", "download all fail");
                activity.downloadedMask = 0;
                activity.failedMask = 0;
                if (!activity.backPressed) {
                    // Any failed layer, even with the others done, shows the fail layout, and a
                    // reload downloads all three again.
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.loadFailLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.layout_set_wallpaper:
                if (position <= 100) {
                    FirebaseTracker.getInstance().logEvent2("wallpaper_detail_download_" + wallpaperItem.getTitle());
                }
                FirebaseTracker.logEvent2("three_d_set_wp_click");
                // Does nothing until the layers have been shown once, because wallpaperManager is
                // only created after a fully successful download.
                if (wallpaperManager != null) {
                    try {
                        wallpaperManager.setSystemWallpaper(wallpaperFiles);
                        FirebaseTracker.getInstance().logEvent2("all_set_wp_click");
                        FirebaseTracker.getInstance().logEvent2("apply_3d_" + wallpaperItem.getId());
                        // Counts successful applies under RATING_KEY, starting from 0.
                        int ratingCount = SPManager.getInstance().getInt("RATING_KEY", 0);
                        SPManager.getInstance().setInt("RATING_KEY", ++ratingCount);
                        // Result 101 reports the apply to the caller; if setSystemWallpaper
                        // throws, the screen stays open and only logs.
                        setResult(101);
                        finish();
                    } catch (Exception e) {
                        Log.d("ThreeDPreViewActivity", "setSystemWallpaper exception " + e.getMessage());
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.tv_reload:
                ensureStorageAndDownload();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onBackPressed() {
        // Set first so download callbacks after this point leave the views alone;
        // super.onBackPressed runs whether or not an interstitial was shown.
        backPressed = true;
        if (InterstitialManager.getInstance().tryShow(this)) {
            FirebaseTracker.logEvent2("d3_back_show");
        }
        FirebaseTracker.getInstance().logEvent2("threed_back");
        FirebaseTracker.getInstance().logEvent2("unlocked_wallpaper_back_click");
        super.onBackPressed();
    }
}

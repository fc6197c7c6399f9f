/*
 * Downloads the five image layers of a clock wallpaper, previews them on a SurfaceView and hands
 * the result to the system picker. onCreate takes the item from the intent, builds its local file
 * paths under the app's wallpaper_clock directory and starts the downloads. It asks for storage
 * permission only when app-specific storage is unavailable. Each finished part sets one bit in
 * completedMask or failedMask, and onDownloadFinished waits for all five bits. It then either
 * builds the ClockWallpaperController and shows the preview, or shows the reload layout; the set
 * button acts only once that controller exists.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import ad.mobo.base.AdUtils;
import com.taldatec.clockwallpaper.clock.ClockRenderer;
import com.taldatec.clockwallpaper.clock.ClockWallpaperController;
import com.taldatec.clockwallpaper.clock.ClockWallpaperItem;
import com.taldatec.clockwallpaper.clock.NativeClockPath;
import com.norvenor.live.wallpapers.constants.InterstitialManager;
import com.norvenor.live.wallpapers.constants.RewardVideoManager;
import com.norvenor.live.wallpapers.network.download.DownloadUtil;
import com.norvenor.live.wallpapers.utils.AppUtils;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

import java.io.File;

public class ClockPreviewActivity extends BaseActivity {
    /**
     * Both masks share one bit layout: bit n is layer n from downloadClockParts (0 dial, 1 hour, 2
     * minute, 3 second, 4 background).
     */
    public static final int DEFAULT_DOWNLOAD_STATE = 0b00000;

    public int completedMask = DEFAULT_DOWNLOAD_STATE;
    public int failedMask = DEFAULT_DOWNLOAD_STATE;
    public LinearLayout setWallpaperButton;
    public ProgressBar progressBar;
    public ClockWallpaperItem wallpaperItem;
    /**
     * Created on the first fully successful download and reused on later reloads; the set button
     * and onDestroy act only when it is non-null.
     */
    public ClockWallpaperController wallpaperManager;
    public SurfaceView surfaceView;
    public SparseIntArray downloadStatus = new SparseIntArray(5);
    public LinearLayout loadingLayout;
    public LinearLayout loadFailLayout;
    public NativeClockPath clockPath;

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 8 matches requestStorageAndDownload, which asks for write and read together, so
        // both results must be granted. On any denial nothing starts and the loading layout stays
        // shown.
        if (requestCode == 8 && grantResults.length > 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            Log.d("ClockPreviewActivity", "permission granted");
            downloadClockParts();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_preview);
        setWallpaperButton = findViewById(R.id.tv_set_wallpaper);
        loadingLayout = findViewById(R.id.layout_loading);
        loadFailLayout = findViewById(R.id.layout_load_fail);
        findViewById(R.id.iv_back).setOnClickListener(new ClockClickListener(this, 0));
        findViewById(R.id.tv_reload).setOnClickListener(new ClockClickListener(this, 1));
        setWallpaperButton.setOnClickListener(new ClockClickListener(this, 2));
        progressBar = findViewById(R.id.progress_bar);
        surfaceView = findViewById(R.id.surface_view);
        wallpaperItem = getIntent().getParcelableExtra("wallpaper");
        // Without a wallpaper extra nothing is downloaded and the set button stays inactive,
        // because wallpaperManager stays null.
        if (wallpaperItem != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            clockPath = buildNestedClockResourcePath(wallpaperItem);
            wallpaperItem.setNativeClockPath(clockPath);
            surfaceView.post(new EmptyRunnable());
            requestStorageAndDownload();
        }
        FirebaseTracker.getInstance().logEvent2("show_clock_detail");
        RewardVideoManager.getInstance().ensureLoaded();
        InterstitialManager.getInstance().ensureLoaded();
    }

    /**
     * Returns null when app-specific external storage is unavailable. Each path comes from
     * AdUtils.buildFilePath, given the item id, the layer's source URL, the directory and a
     * per-layer name.
     */
    private NativeClockPath buildNestedClockResourcePath(ClockWallpaperItem item) {
        File externalFile = getExternalFilesDir("wallpaper_clock");
        if (externalFile == null) {
            return null;
        }
        String dirPath = externalFile.getPath();
        NativeClockPath path = new NativeClockPath();
        path.setBgPath(AdUtils.buildFilePath(item.getId(), item.getBg(), dirPath, "bg"));
        path.setPreviewPath(AdUtils.buildFilePath(item.getId(), item.getPreview(), dirPath, "preview"));
        path.setClockdialPath(AdUtils.buildFilePath(item.getId(), item.getClockDial(), dirPath, "clockdial"));
        path.setHourPath(AdUtils.buildFilePath(item.getId(), item.getHourImg(), dirPath, "hour"));
        path.setMinPath(AdUtils.buildFilePath(item.getId(), item.getMinImg(), dirPath, "min"));
        path.setSecPath(AdUtils.buildFilePath(item.getId(), item.getSecImg(), dirPath, "sec"));
        return path;
    }

    @Override
    public final void onDestroy() {
        if (wallpaperManager != null) {
            // Released before the base class unregisters its local receiver.
            wallpaperManager.release();
        }
        super.onDestroy();
    }

    public final void downloadClockParts() {
        // The layer numbers passed here are the bit positions tested in onDownloadFinished. All
        // five downloads are started one after another, without waiting for each other.
        downloadPart(0, wallpaperItem.getClockDial(), clockPath.getClockdialPath());
        downloadPart(1, wallpaperItem.getHourImg(), clockPath.getHourPath());
        downloadPart(2, wallpaperItem.getMinImg(), clockPath.getMinPath());
        downloadPart(3, wallpaperItem.getSecImg(), clockPath.getSecPath());
        downloadPart(4, wallpaperItem.getBg(), clockPath.getBgPath());
    }

    public final void downloadPart(int layer, String url, String destPath) {
        // An empty URL starts no download. The clock draws only with all five parts, so that
        // part counts as failed.
        if (!TextUtils.isEmpty(url)) {
            // When offline, this part sets no bit in either mask, so it cannot complete the
            // 0b11111 check for this pass. The fail layout is shown here instead, and the reload
            // path in onClick starts all five parts again.
            if (AppUtils.isNetworkAvailable(this)) {
                loadingLayout.setVisibility(View.VISIBLE);
                loadFailLayout.setVisibility(View.GONE);
                DownloadUtil.getInstance().downloadFile(url, destPath, new ClockDownloadListener(this, layer));
            } else {
                Toast.makeText(this, R.string.fourd_network_error, Toast.LENGTH_SHORT).show();
                loadingLayout.setVisibility(View.GONE);
                loadFailLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // For example, an empty second-hand URL sets bit 3 (0b01000) in failedMask.
            failedMask |= 1 << layer;
            onDownloadFinished(this);
        }
    }

    // Each of the five parts sets one bit in either mask once its download ends
    public static void onDownloadFinished(ClockPreviewActivity activity) {
        // Acts only once all five bits are set across both masks. For example, completed 0b01111
        // with failed 0b10000 takes the fail branch. Both masks reset either way, so a reload
        // starts clean. Downloads that end after the screen is gone are dropped.
        if (!activity.isDestroyed() && (activity.completedMask | activity.failedMask) == 0b11111) {
            if (activity.completedMask == 0b11111) {
                activity.progressBar.setProgress(activity.progressBar.getMax());
                Log.d("ClockPreviewActivity", "download all success");
                activity.completedMask = DEFAULT_DOWNLOAD_STATE;
                activity.failedMask = DEFAULT_DOWNLOAD_STATE;
                // Created lazily, so a reload after a success reuses the same controller.
                if (activity.wallpaperManager == null) {
                    activity.wallpaperManager = new ClockWallpaperController(activity);
                }
                ClockWallpaperController controller = activity.wallpaperManager;
                SurfaceView surface = activity.surfaceView;
                // The controller gets the holder and the surface's current pixel size before
                // applyItem; an existing renderer is resized to match.
                controller.surfaceHolder = surface.getHolder();
                int width = surface.getWidth();
                int height = surface.getHeight();
                controller.width = width;
                controller.height = height;
                ClockRenderer renderer = controller.renderer;
                if (renderer != null) {
                    renderer.setSize(width, height);
                }
                activity.surfaceView.setVisibility(View.VISIBLE);
                activity.wallpaperManager.applyItem(activity.wallpaperItem);
                activity.runOnUiThread(
                        new com.google.android.datatransport.runtime.scheduling.jobscheduling.PreviewReadyTask(activity, 4));
            } else {
                // Reached when any bit is in failedMask. The fail layout replaces loading, and the
                // masks are already cleared for a reload.
                Log.d("ClockPreviewActivity", "download all fail");
                activity.completedMask = DEFAULT_DOWNLOAD_STATE;
                activity.failedMask = DEFAULT_DOWNLOAD_STATE;
                activity.loadingLayout.setVisibility(View.GONE);
                activity.loadFailLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // super runs first, so the activity is already finishing when the interstitial is tried;
        // the analytics events are logged whether or not it shows.
        super.onBackPressed();
        if (InterstitialManager.getInstance().tryShow(this)) {
            FirebaseTracker.logEvent2("clock_back_show");
        }
        FirebaseTracker.getInstance().logEvent2("unlocked_wallpaper_back_click");
        FirebaseTracker.getInstance().logEvent2("clock_back");
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_reload) {
            requestStorageAndDownload();
        } else if (id == R.id.tv_set_wallpaper) {
            FirebaseTracker.logEvent2("clock_set_wp_click");
            // wallpaperManager exists only after all five layers have downloaded, so earlier taps
            // do nothing. On success the result is RESULT_OK and the screen closes; on an
            // exception it is logged and the screen stays open.
            if (wallpaperManager != null) {
                try {
                    wallpaperManager.saveAndLaunchPicker(wallpaperItem);
                    FirebaseTracker.getInstance().logEvent2("all_set_wp_click");
                    setResult(RESULT_OK);
                    finish();
                } catch (Exception e) {
                    Log.d("ClockPreviewActivity", "setSystemWallpaper exception " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    public final void requestStorageAndDownload() {
        File externalFile = getExternalFilesDir("wallpaper_4k");
        // App-specific storage needs no runtime permission
        if (externalFile != null) {
            downloadClockParts();
            return;
        }
        // Reached only when app storage is unavailable; the result comes back to
        // onRequestPermissionsResult under code 8.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, 8);
        } else {
            downloadClockParts();
        }
    }
}

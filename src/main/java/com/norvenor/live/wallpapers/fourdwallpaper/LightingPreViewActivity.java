/*
 * Shows a preview of one lighting wallpaper passed in the launching Intent, downloads its video
 * into app-specific external storage, plays it on a SurfaceView and, on request, applies it as the
 * live wallpaper. onCreate derives localPath from the item's id and preview URL. From there,
 * checkPermissionsAndDownload leads to downloadPreview, whose success callback creates the
 * WallpaperVideoManager, stores the preview path in AppPreferences and starts playback. The
 * set-wallpaper tap only acts once that manager exists, so nothing can be applied before a
 * download has succeeded. The loading, failure and set-wallpaper layouts are switched to match
 * each stage, and analytics events are logged along the way.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.taldatec.wallpaper.BaseWallpaperManager;
import com.taldatec.wallpaper.common.AppPreferences;
import com.taldatec.wallpaper.video.WallpaperVideoManager;
import com.taldatec.wallpaper.video.WallpaperVideoService;
import com.norvenor.live.wallpapers.constants.InterstitialManager;
import com.norvenor.live.wallpapers.constants.RewardVideoManager;
import com.norvenor.live.wallpapers.network.download.DownloadListener;
import com.norvenor.live.wallpapers.network.download.DownloadUtil;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;
import com.norvenor.live.wallpapers.utils.AppUtils;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

import java.io.File;
import java.util.UUID;

public class LightingPreViewActivity extends BaseActivity {

  private static final String TAG = "LightingPreViewActivity";

  /**
   * These are Intent extra keys: the wallpaper is read as a Parcelable
   * LightingWallpaperItem.DataBean and the position as an int.
   */
  public static final String PARAMS_NAME_WALLPAPER = "wallpaper";
  public static final String PARAMS_NAME_POSITION = "position";

  /**
   * This is the fallback for a missing position extra; being above 100, it skips the per-title
   * events, which are logged only for positions of 100 or below.
   */
  public static final int DEFAULT_POSITION = 101;
  public static final int DEFAULT_STATE = 0;
  public LinearLayout loadingLayout;
  public LinearLayout loadFailLayout;
  public LinearLayout setWallpaperLayout;
  public ProgressBar progressBar;
  public SurfaceView surfaceView;

  public int wallpaperPosition;
  public LightingWallpaperItem.DataBean wallpaperItem;

  public WallpaperVideoManager wallpaperVideoManager;
  /**
   * This is the download target and the path written to AppPreferences; it stays null when no
   * external files dir exists or the preview URL is empty or has no dot, and then no download
   * starts.
   */
  public String localPath;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    enableTranslucentNavigation();
    setContentView(R.layout.activity_lighting_preview);

    FirebaseTracker.getInstance().logEvent2("show_live_detail");
    loadingLayout = findViewById(R.id.layout_loading);
    loadFailLayout = findViewById(R.id.layout_load_fail);
    setWallpaperLayout = findViewById(R.id.layout_set_wallpaper);
    progressBar = findViewById(R.id.progress_bar);

    findViewById(R.id.iv_back).setOnClickListener(new LightingClickListener(this, 0));
    findViewById(R.id.tv_reload).setOnClickListener(new LightingClickListener(this, 1));
    setWallpaperLayout.setOnClickListener(new LightingClickListener(this, 2));

    surfaceView = findViewById(R.id.surface_view);
    Intent intent = getIntent();
    // With a null item, no path, loading state or download is set up, but the navigation-bar
    // margin and ad loading below still run.
    wallpaperItem = intent.getParcelableExtra(PARAMS_NAME_WALLPAPER);
    if (wallpaperItem != null) {
      FirebaseTracker.getInstance().logEvent2("show_lighting_detail_" + wallpaperItem.getId());
      wallpaperPosition = intent.getIntExtra(PARAMS_NAME_POSITION, DEFAULT_POSITION);
      if (wallpaperPosition <= 100) {
        FirebaseTracker.getInstance().logEvent2("lighting_wallpaper_detail_show_" + wallpaperItem.getTitle());
      }
      loadingLayout.setVisibility(View.VISIBLE);

      // Local file: <external files dir>/<id>/wallpaper<extension of the preview url>
      File externalFilesDir = getExternalFilesDir("wallpaper_lighting");
      String path = null;
      if (externalFilesDir != null) {
        String preview = wallpaperItem.getPreview();
        if (!TextUtils.isEmpty(preview) && preview.contains(".")) {
          // The suffix runs from the last dot of the preview URL, e.g. a preview ending in
          // clip.mp4 gives <dir>/<id>/wallpaper.mp4.
          String suffix = preview.substring(preview.lastIndexOf("."));
          path = externalFilesDir.getPath() + File.separator + wallpaperItem.getId()
                  + File.separator + "wallpaper" + suffix;
        }
      }
      localPath = path;
      if (!TextUtils.isEmpty(localPath)) {
        checkPermissionsAndDownload();
      }
    }
    // When a navigation bar is present, the set button gets an 80dp bottom margin.
    if(AppUtils.hasNavigationBar(this)){
      FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) setWallpaperLayout.getLayoutParams();
      param.setMargins(0,0,0, AppUtils.dp2px(this, 80));
    }

    // Both ad singletons are asked to load ahead of use; the interstitial one is tried in
    // onBackPressed.
    RewardVideoManager.getInstance().ensureLoaded();
    InterstitialManager.getInstance().ensureLoaded();
  }

  /**
   * When the app-specific directory exists, the download starts straight away, since Android needs
   * no storage permission for that directory; only when it is unavailable does this check both
   * storage permissions and, if either is missing, request them under code 8.
   */
  public void checkPermissionsAndDownload() {
    boolean isDirMissing = getExternalFilesDir("wallpaper_lighting") == null;
    if (!isDirMissing) {
      downloadPreview();
      return;
    }
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
      downloadPreview();
    } else {
      ActivityCompat.requestPermissions(this,
              new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 8);
    }
  }

  /**
   * Without network, it shows the failure layout and a toast. Otherwise, it resets to the loading
   * state and downloads the preview URL to localPath, with the listener callbacks driving the UI;
   * the tv_reload retry in onClick also ends up here.
   */
  public void downloadPreview(){
    if (AppUtils.isNetworkAvailable(this)) {
      loadingLayout.setVisibility(View.VISIBLE);
      loadFailLayout.setVisibility(View.GONE);
      DownloadUtil.getInstance().downloadFile(wallpaperItem.getPreview(), localPath, new DownloadListener() {
        @Override
        public void onProgress(String url, int progress) {
          progressBar.setProgress(progress);
        }

        @Override
        public void onSuccess(String url, final File file) {
          Log.d(TAG, "download layer success");
          FirebaseTracker.getInstance().logEvent2("download_lighting");
          FirebaseTracker.getInstance().logEvent2("download_lighting_" + wallpaperItem.getId());

          // The manager is created once and registered as the SurfaceHolder callback, so a later
          // successful retry reuses it rather than adding a second callback.
          if (wallpaperVideoManager == null) {
            SurfaceHolder holder = surfaceView.getHolder();
            WallpaperVideoManager videoManager = new WallpaperVideoManager(LightingPreViewActivity.this, true);
            holder.addCallback(videoManager);
            wallpaperVideoManager = videoManager;
          }
          if (!TextUtils.isEmpty(localPath)) {
            // The preview path is stored under its own key before prepareMediaPlayer() runs. It stays
            // separate from the applied path written on set.
            AppPreferences.getInstance(wallpaperVideoManager.context)
                    .putString("wallpaper_media_path_preview", localPath);
            // Each successful download gives the manager a fresh MediaPlayer before preparing it.
            wallpaperVideoManager.mediaPlayer = new MediaPlayer();
            wallpaperVideoManager.prepareMediaPlayer();
          }
          // The set button becomes visible only here, the same point at which
          // wallpaperVideoManager is non-null.
          surfaceView.setVisibility(View.VISIBLE);
          loadingLayout.setVisibility(View.GONE);
          loadFailLayout.setVisibility(View.GONE);
          setWallpaperLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFailure(String url, String errorInfo) {
          Log.e(TAG, "download layer fail: " + errorInfo);
          loadingLayout.setVisibility(View.GONE);
          loadFailLayout.setVisibility(View.VISIBLE);
          FirebaseTracker.getInstance().logEvent2("lighting_loading_fail_page_show");
        }
      });
    } else {
      Toast.makeText(this, R.string.fourd_network_error, Toast.LENGTH_SHORT).show();
      loadingLayout.setVisibility(View.GONE);
      loadFailLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,@NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 8 && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      int readResult = grantResults[1];
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onBackPressed() {
    // The rest of the method runs whatever tryShow returns: the back events are logged and the
    // screen closes either way.
    if(InterstitialManager.getInstance().tryShow(LightingPreViewActivity.this)) {
      FirebaseTracker.logEvent2("live_back_show");
    }
    FirebaseTracker.getInstance().logEvent2("unlocked_wallpaper_back_click");
    FirebaseTracker.getInstance().logEvent2("live_back");
    super.onBackPressed();
  }

  /**
   * Dispatches by view id for the back, reload and set-wallpaper views.
   */
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.iv_back) {
      onBackPressed();
    } else if (id == R.id.layout_set_wallpaper) {
      if (wallpaperPosition <= 100) {
        FirebaseTracker.getInstance().logEvent2("lighting_wallpaper_detail_setting_" + wallpaperItem.getTitle());
      }
      FirebaseTracker.logEvent2("live_set_wp_click");
      // Before a successful download this is null, and the tap does nothing beyond the logging
      // above.
      BaseWallpaperManager manager = wallpaperVideoManager;
      if (manager != null) {
        try {
          if (!TextUtils.isEmpty(localPath)) {
            AppPreferences.getInstance(manager.context).putString("wallpaper_media_path_applied", localPath);
          }
          // The live wallpaper is switched to WallpaperVideoService, then a new random UUID is
          // stored under "wallpaper", so that key gets a fresh value on every apply.
          BaseWallpaperManager.changeLiveWallpaper(manager.context, WallpaperVideoService.class);
          AppPreferences.getInstance(manager.context).putString("wallpaper", UUID.randomUUID().toString());
          FirebaseTracker.getInstance().logEvent2("all_set_wp_click");
          FirebaseTracker.getInstance().logEvent2("apply_lighting_" + wallpaperItem.getId());
          // This counts applies: a stored 2 becomes 3, and a missing key starts from 0, so the
          // first apply stores 1.
          int ratingTime = SPManager.getInstance().getInt("RATING_KEY", 0) + 1;
          SPManager.getInstance().setInt("RATING_KEY", ratingTime);
          // Result code 101 reports the apply to the caller; the screen finishes only when no step
          // above threw.
          setResult(101);
          finish();
        } catch (Exception e ) {
          Log.d(TAG, "setSystemWallpaper exception " + e.getMessage());
          e.printStackTrace();
        }
      }
    } else if (id == R.id.tv_reload) {
      checkPermissionsAndDownload();
      FirebaseTracker.getInstance().logEvent2("lighting_loading_fail_page_retry");
    }
  }


}

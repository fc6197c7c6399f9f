/*
 * Reports one layer's download back to the clock preview activity. Each listener carries its layer
 * index, records progress into the shared downloadStatus, and sets a bit in completedMask or
 * failedMask before calling onDownloadFinished.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.util.Log;

import com.norvenor.live.wallpapers.network.download.DownloadListener;

import java.io.File;

public final class ClockDownloadListener implements DownloadListener {

  private static final String TAG = "ClockPreviewActivity";

  public final ClockPreviewActivity activity;
  public final int layerIndex;

  public ClockDownloadListener(ClockPreviewActivity activity, int layerIndex) {
    this.activity = activity;
    this.layerIndex = layerIndex;
  }

  @Override
  public void onProgress(String url, int progress) {
    // The bar shows the sum over all recorded layers divided by 5 with integer division. For
    // example, five layers at 100 give 500 / 5 = 100, and a lone layer at 50 gives 10.
    activity.downloadStatus.append(layerIndex, progress);
    int sum = 0;
    for (int i = 0; i < activity.downloadStatus.size(); i++) {
      sum += activity.downloadStatus.valueAt(i);
    }
    activity.progressBar.setProgress(sum / 5);
  }

  @Override
  public void onSuccess(String url, File file) {
    Log.d(TAG, "download layer" + layerIndex + " success");
    // Each layer owns one bit, so layer 3 sets the value 8. The same bit scheme is used for
    // failedMask below.
    activity.completedMask |= 1 << layerIndex;
    ClockPreviewActivity.onDownloadFinished(activity);
  }

  @Override
  public void onFailure(String url, String error) {
    Log.d(TAG, "download layer" + layerIndex + " fail");
    activity.failedMask |= 1 << layerIndex;
    ClockPreviewActivity.onDownloadFinished(activity);
  }
}

/*
 * Receives the download callbacks for one layer of a 3D wallpaper and writes the results into
 * ThreeDPreViewActivity's shared state. A success or failure sets this layer's bit in the
 * downloaded or failed mask and then calls checkDownloadStatus to see whether all layers have
 * reported. Progress reports update the per-layer progress table and the combined progress bar.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.util.Log;

import com.norvenor.live.wallpapers.network.download.DownloadListener;

import java.io.File;

public final class LayerDownloadListener implements DownloadListener {
    public final ThreeDPreViewActivity activity;
    public final int layerIndex;

    public LayerDownloadListener(ThreeDPreViewActivity activity, int layerIndex) {
        this.activity = activity;
        this.layerIndex = layerIndex;
    }

    @Override
    public void onFailure(String url, String message) {
        Log.d("ThreeDPreViewActivity", "download layer" + layerIndex + " fail:" + message);
        // Layers 0, 1 and 2 map to bits 1, 2 and 4; for example, layer 2 failing turns a
        // failedMask of 0 into 4.
        activity.failedMask = activity.failedMask | (1 << layerIndex);
        ThreeDPreViewActivity.checkDownloadStatus(activity);
    }

    @Override
    public void onSuccess(String url, File file) {
        Log.d("ThreeDPreViewActivity", "download layer" + layerIndex + " success");
        activity.downloadedMask = activity.downloadedMask | (1 << layerIndex);
        ThreeDPreViewActivity.checkDownloadStatus(activity);
    }

    @Override
    public void onProgress(String url, int progress) {
        // The latest value for this layer replaces its earlier one, so the sum below uses one
        // value per layer.
        activity.layerProgress.append(layerIndex, progress);
        int total = 0;
        for (int i = 0; i < activity.layerProgress.size(); i++) {
            total += activity.layerProgress.valueAt(i);
        }
        // Averages over three layers, and a layer with no report yet counts as 0; for example, 90,
        // 60 and 30 give 180 / 3 = 60.
        activity.progressBar.setProgress(total / 3);
    }
}

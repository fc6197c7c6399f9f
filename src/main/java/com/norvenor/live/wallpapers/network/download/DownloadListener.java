/*
 * Callbacks for a single download, each one naming the url it concerns.
 */
package com.norvenor.live.wallpapers.network.download;

import java.io.File;

public interface DownloadListener {
    /** progress runs from 0 to 100. */
    void onProgress(String url, int progress);

    void onSuccess(String url, File file);

    void onFailure(String url, String message);
}

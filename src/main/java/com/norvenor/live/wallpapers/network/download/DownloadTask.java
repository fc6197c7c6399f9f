/*
 * Downloads one URL to a file path on whichever thread runs it, and reports progress, success or
 * failure to the listener. run opens a GET with 15-second timeouts and rejects non-200 responses
 * and unknown or zero lengths. saveFile then streams the body into a .part file and renames it
 * onto the target.
 */
package com.norvenor.live.wallpapers.network.download;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask implements Runnable {
    /**
     * Milliseconds, applied to both the connect and the read timeout.
     */
    private static final int DEFAULT_TIMEOUT = 15000;

    private String mUrl;
    private String mFilePath;
    private DownloadListener mListener;

    public DownloadListener getDownloadListener() {
        return mListener;
    }

    /**
     * @param url      下载连接
     * @param filePath 储存的文件地址
     * @param listener 状态监听
     */
    public DownloadTask(@NonNull String url,
                        @NonNull String filePath,
                        @NonNull DownloadListener listener) {
        this.mUrl = url;
        this.mFilePath = filePath;
        this.mListener = listener;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(mUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(DEFAULT_TIMEOUT);
            conn.setReadTimeout(DEFAULT_TIMEOUT);
            conn.connect();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // getContentLength is -1 when no length is sent, so such downloads fail here; the
                // length is also the divisor for progress in saveFile.
                int fileLength = conn.getContentLength();
                if (fileLength <= 0) {
                    mListener.onFailure(mUrl, "InputStream is Empty");
                    return;
                }
                InputStream is = conn.getInputStream();
                File file = saveFile(is, fileLength, mFilePath);
                // saveFile has already reported a failure when it returns null
                if (file != null) {
                    mListener.onSuccess(mUrl, file);
                }
            } else {
                mListener.onFailure(mUrl, "ResponseCode not 200");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mListener.onFailure(mUrl, e.getMessage());
        } finally {
            disconnectURLConnection(conn);
        }
    }

    private void disconnectURLConnection(HttpURLConnection conn) {
        if (conn != null) {
            try {
                // Closes the response stream before disconnecting; if getInputStream throws here,
                // the error is only printed.
                conn.getInputStream().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            conn.disconnect();
        }
    }

    /**
     * Returns null after deleting the partial file and calling onFailure, so the caller must not
     * report again. The bytes go to a ".part" file that takes the target's name once complete, so
     * an interrupted download never stands at the target path.
     */
    private File saveFile(InputStream inputStream, int fileLength, String filePath) {
        File file = new File(filePath);
        File part = new File(filePath + ".part");
        File parentFile = file.getParentFile();
        // The result of mkdirs is not checked; if it fails, opening the .part file throws and the
        // catch below reports it.
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(part);
            byte[] buffer = new byte[1024];
            int length;
            long total = 0;
            while ((length = inputStream.read(buffer)) != -1) {
                os.write(buffer, 0, length);
                total += length;
                // With fileLength 2048, the first 1024-byte read gives 1024*100/2048 = 50. The
                // multiply is done in long, so totals beyond about 21 MB don't overflow int.
                int progress = (int) (total * 100L / fileLength);
                mListener.onProgress(mUrl, progress);
            }
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // Deleting the partial file means a failed attempt leaves nothing behind under either
            // name.
            part.delete();
            mListener.onFailure(mUrl, e.getMessage());
            return null;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // renameTo reports failure by returning false rather than throwing, so it is checked here;
        // on failure the .part file stays.
        if (!part.renameTo(file)) {
            mListener.onFailure(mUrl, "rename failed");
            return null;
        }
        return file;
    }
}

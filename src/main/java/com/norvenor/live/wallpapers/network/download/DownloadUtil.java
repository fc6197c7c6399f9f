/*
 * Runs downloads on a cached thread pool and tracks in-flight tasks by URL. downloadFile does one
 * of three things: it retargets a running task's listener, answers at once when the target file
 * exists, or starts a new DownloadTask wrapped in DownloadListenerWrapper. The wrapper drops the
 * URL from the cache on success or failure. It posts each callback to the main looper, with
 * ListenerDispatcher carrying the success and failure results.
 */
package com.norvenor.live.wallpapers.network.download;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadUtil {

    /**
     * Keyed by URL only, not by file path; an entry lives from downloadFile until its task reports
     * success or failure.
     */
    private ConcurrentHashMap<String, DownloadTask> mTaskCache;
    private Handler mHandler;
    private ExecutorService mExecutorService;

    private void addCacheTask(String url, DownloadTask task) {
        if (mTaskCache != null) {
            mTaskCache.put(url, task);
        }
    }

    private DownloadTask getCacheTask(String url) {
        DownloadTask task = null;
        if (mTaskCache != null) {
            task = mTaskCache.get(url);
        }
        return task;
    }

    public static class SingletonHolder {
        private static final DownloadUtil INSTANCE = new DownloadUtil();

        private SingletonHolder() {}
    }

    public static DownloadUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private DownloadUtil() {
        mTaskCache = new ConcurrentHashMap<>();
        // Main-looper handler, so listeners receive every callback on the UI thread, in posting
        // order.
        mHandler = new Handler(Looper.getMainLooper());
        mExecutorService = Executors.newCachedThreadPool();
    }

    public void downloadFile(final String url, final String filePath, final DownloadListener listener) {
        DownloadTask cacheTask = getCacheTask(url);
        // No second task is started for a URL already downloading. Callbacks not yet run go to the
        // new listener instead, and this call's filePath is ignored.
        if (cacheTask != null) {
            // 只需要更新监听即可
            DownloadListenerWrapper wrapper = (DownloadListenerWrapper) cacheTask.getDownloadListener();
            wrapper.setInternalListener(listener);
        } else {
            File targetFile = new File(filePath);
            // In this case the listener is called synchronously on the caller's thread, not
            // through the handler.
            if (targetFile.exists()) {
                // 文件已存在
                listener.onProgress(url, 100);
                listener.onSuccess(url, targetFile);
                return;
            }

            DownloadTask task = new DownloadTask(url, filePath, new DownloadListenerWrapper(listener));
            addCacheTask(url, task);
            if (mExecutorService != null) {
                mExecutorService.execute(task);
            }
        }
    }

    public class DownloadListenerWrapper implements DownloadListener {

        private DownloadListener internalListener;

        public DownloadListenerWrapper(@NonNull DownloadListener listener) {
            internalListener = listener;
        }

        @Override
        public void onProgress(String url, int progress) {
            if (mHandler != null) {
                // internalListener is read when the post runs, so a listener swapped in by
                // downloadFile also gets progress already queued.
                mHandler.post(() -> internalListener.onProgress(url, progress));
            }
        }

        @Override
        public void onSuccess(String url, File file) {
            if (mTaskCache != null) {
                // Removing the entry before posting lets a new downloadFile for this URL start a
                // fresh task before the listener has run.
                mTaskCache.remove(url);
            }
            if (mHandler != null) {
                mHandler.post(new ListenerDispatcher(this, url, file, 1));
            }
        }

        @Override
        public void onFailure(String url, String msg) {
            if (mTaskCache != null) {
                mTaskCache.remove(url);
            }
            if (mHandler != null) {
                mHandler.post(new ListenerDispatcher(this, url, msg, 0));
            }
        }

        public void setInternalListener(@NonNull DownloadListener listener) {
            internalListener = listener;
        }

        /**
         * These static helpers let ListenerDispatcher reach the private internalListener, which is
         * read at the time the post runs.
         */
        public static void dispatchFailure(DownloadListenerWrapper wrapper, String url, String msg) {
            wrapper.internalListener.onFailure(url, msg);
        }

        public static void dispatchSuccess(DownloadListenerWrapper wrapper, String url, File file) {
            wrapper.internalListener.onSuccess(url, file);
        }
    }
}

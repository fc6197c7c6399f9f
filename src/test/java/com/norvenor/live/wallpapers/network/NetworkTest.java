/*
 * Runs DownloadUtil and DownloadTask against the TestServer rule, whose media/ URLs match the
 * files under stubs/server/media. A DownloadListener recorder turns progress, success and failure
 * into strings in a shared list. Because DownloadUtil reports asynchronously, waitFor blocks until
 * the awaited event shows up. The last part runs a DownloadTask on the test thread itself, so the
 * target path can be inspected at every progress callback while bytes are still arriving.
 */
package com.norvenor.live.wallpapers.network;

import static com.norvenor.live.wallpapers.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.norvenor.live.wallpapers.TestServer;
import com.norvenor.live.wallpapers.network.download.DownloadListener;
import com.norvenor.live.wallpapers.network.download.DownloadTask;
import com.norvenor.live.wallpapers.network.download.DownloadUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NetworkTest {
    @Rule
    public TestServer server = new TestServer();

    private Context context;

    @Before
    public void start() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void downloadReportsProgressThenSuccessAndAMissingFileLeavesNothing() {
        // The d/7 folders are not created here, so the download has to make the parent directories
        // itself.
        File target = new File(context.getFilesDir(), "d/7/wallpaper.mp4");
        List<String> events = new ArrayList<>();
        DownloadUtil.getInstance().downloadFile(server.base + "media/lighting.mp4", target.getPath(), recorder(events));
        waitFor(() -> events.contains("success"));
        // The second-to-last event is the final progress value, so progress must end at 100 right
        // before success is reported.
        assertEquals("100", events.get(events.size() - 2));
        // The length matching the served file shows the whole body was written, not just a part of
        // it.
        assertEquals(new File("stubs/server/media/lighting.mp4").length(), target.length());

        File missing = new File(context.getFilesDir(), "d/8/wallpaper.png");
        // The same list is reused; the test now waits for failure, since success is already in the
        // list from the first download.
        DownloadUtil.getInstance().downloadFile(server.base + "media/missing.png", missing.getPath(), recorder(events));
        waitFor(() -> events.contains("failure"));
        // A URL the server has no file for reports failure and leaves nothing at the target path,
        // not even an empty file.
        assertFalse(missing.exists());

        // While the bytes arrive the target path stays empty, so a download cut off midway is
        // never taken for a finished one.
        File later = new File(context.getFilesDir(), "d/9/wallpaper.mp4");
        List<Boolean> targetSeen = new ArrayList<>();
        // Calling run() directly keeps the whole transfer on this thread, so each onProgress check
        // sees the file system mid-download.
        new DownloadTask(server.base + "media/lighting.mp4", later.getPath(), new DownloadListener() {
            @Override
            public void onProgress(String url, int progress) {
                targetSeen.add(later.exists());
            }

            @Override
            public void onSuccess(String url, File file) {
            }

            @Override
            public void onFailure(String url, String message) {
            }
        }).run();
        // Fails both when progress was never reported and when the target existed at any progress
        // callback.
        assertFalse(targetSeen.isEmpty() || targetSeen.contains(true));
        // After run returns, the complete file sits at the target path, the same size as the first
        // download.
        assertEquals(target.length(), later.length());
    }

    /**
     * Progress is stored as its decimal string, so "100" in the list is a progress event and
     * cannot be confused with "success" or "failure".
     */
    private static DownloadListener recorder(List<String> events) {
        return new DownloadListener() {
            @Override
            public void onProgress(String url, int progress) {
                events.add(String.valueOf(progress));
            }

            @Override
            public void onSuccess(String url, File file) {
                events.add("success");
            }

            @Override
            public void onFailure(String url, String message) {
                events.add("failure");
            }
        };
    }
}

package com.norvenor.live.wallpapers.network;

import static com.norvenor.live.wallpapers.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.norvenor.live.wallpapers.TestServer;
import com.norvenor.live.wallpapers.network.download.DownloadListener;
import com.norvenor.live.wallpapers.network.download.DownloadUtil;
import com.norvenor.live.wallpapers.network.entity.SameBean;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
    public void categoryPageArrivesAsSameBeansOfThatCategory() {
        List<List<SameBean>> pages = new ArrayList<>();
        SameTypeRequest.getRequestSameType(context, 101, 1, new ListCallback<SameBean>() {
            @Override
            public void onResponse(List<SameBean> data) {
                pages.add(data);
            }

            @Override
            public void onFailure(Throwable t) {
                throw new AssertionError(t);
            }
        });
        waitFor(() -> !pages.isEmpty());
        List<SameBean> page = pages.get(0);
        assertEquals(12, page.size());
        assertEquals(1000, page.get(0).getId());
        assertTrue(page.get(0).getPictures().getLayer3().startsWith(server.base + "media/"));
    }

    @Test
    public void secondPageOfTheThreeDListGivesTheNextItems() {
        List<ThreeDWallpaperItem> pages = new ArrayList<>();
        CommonCallback<ThreeDWallpaperItem> callback = new CommonCallback<ThreeDWallpaperItem>() {
            @Override
            public void onResponse(ThreeDWallpaperItem body) {
                pages.add(body);
            }

            @Override
            public void onFailure(Throwable t, boolean useCache) {
                throw new AssertionError(t);
            }
        };
        RetrofitNetwork.INSTANCE.getRequest().get4DWallpaper(page(1)).enqueue(callback);
        waitFor(() -> pages.size() == 1);
        RetrofitNetwork.INSTANCE.getRequest().get4DWallpaper(page(2)).enqueue(callback);
        waitFor(() -> pages.size() == 2);
        assertEquals(20, pages.get(0).getData().size());
        assertEquals(4, pages.get(1).getData().size());
        assertEquals(1020, pages.get(1).getData().get(0).getId());
    }

    private static Map<String, String> page(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "20");
        params.put("page", String.valueOf(page));
        return params;
    }

    @Test
    public void downloadWritesTheFileWithProgressThenSuccess() {
        File target = new File(context.getFilesDir(), "d/7/wallpaper.mp4");
        List<String> events = new ArrayList<>();
        DownloadUtil.getInstance().downloadFile(server.base + "media/lighting.mp4", target.getPath(), recorder(events));
        waitFor(() -> events.contains("success"));
        assertEquals("100", events.get(events.size() - 2));
        assertEquals(new File("stubs/server/media/lighting.mp4").length(), target.length());
    }

    @Test
    public void missingFileReportsFailureAndLeavesNoFile() {
        File target = new File(context.getFilesDir(), "d/8/wallpaper.png");
        List<String> events = new ArrayList<>();
        DownloadUtil.getInstance().downloadFile(server.base + "media/none.png", target.getPath(), recorder(events));
        waitFor(() -> events.contains("failure"));
        assertFalse(target.exists());
    }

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

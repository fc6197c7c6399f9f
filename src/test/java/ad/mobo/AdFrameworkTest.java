package ad.mobo;

import static com.norvenor.live.wallpapers.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.norvenor.live.wallpapers.TestServer;
import com.norvenor.live.wallpapers.constants.InterstitialManager;
import com.norvenor.live.wallpapers.fourdwallpaper.OpenAdActivity;
import com.norvenor.live.wallpapers.fourdwallpaper.SettingActivity;
import com.norvenor.live.wallpapers.fragment.SettingsFragment;
import com.taldatec.admob.InterstitialRequest;
import com.taldatec.mobo.MoboAdItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.mobo.base.AdUtils;
import ad.mobo.base.bean.AdConfig;
import ad.mobo.base.bean.AdGroup;
import ad.mobo.base.bean.AdKey;
import ad.mobo.base.bean.CacheKey;
import ad.mobo.base.factory.PullFactory;
import ad.mobo.base.manager.AdManager;
import ad.mobo.base.manager.RequestPool;
import ad.mobo.base.request.AdLoadRequest;
import ad.mobo.pool.KeyedPool;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AdFrameworkTest {
    @Rule
    public TestServer server = new TestServer();

    /** Loads the settings slot's waterfall into the list: the ads, or null after a failure. */
    private static List<Object> load(Activity activity, AdConfig... configs) {
        List<Object> result = new ArrayList<>();
        AdGroup group = new AdGroup();
        group.items = new ArrayList<>(List.of(configs));
        AdLoadRequest request = new AdLoadRequest();
        request.adData = group;
        request.callback = new AdLoadRequest.ResultCallback() {
            @Override
            public void onSuccess(ArrayList<CacheKey> caches) {
                result.add(caches);
            }

            @Override
            public void onFailed() {
                result.add(null);
            }
        };
        request.loadAd(activity);
        waitFor(() -> !result.isEmpty());
        return result;
    }

    private static Activity activity() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void settingsNativeAdFallsThroughToTheHouseAdsAndBindsThemTheRightWayRound() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SettingsFragment settings = (SettingsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> settings.nativeAdView.info != null);
        assertEquals("House App 1", settings.nativeAdView.titleView.getText().toString());
        assertEquals("A house app number 1.", settings.nativeAdView.descView.getText().toString());
        assertEquals("Install", settings.nativeAdView.ctaView.getText().toString());
        assertSame(settings.nativeAdView.contentRoot, ((android.view.ViewGroup) settings.nativeAdView.getChildAt(0)));
    }

    @Test
    public void waterfallFailsWhenEverySourceFailsAndACachedAdSkipsLoading() {
        Activity activity = activity();
        server.stop();
        assertNull(load(activity, new AdConfig("admob", "unit"), new AdConfig("moboapps", "1001")).get(0));

        CacheKey cached = new CacheKey(new MoboAdItem(), "moboapps", "1001");
        PullFactory.secondaryInstance.pullClasses = new HashMap();
        PullFactory.secondaryInstance.pullClasses.put("1001", new ArrayList<>(List.of(cached)));
        assertEquals(List.of(cached), load(activity, new AdConfig("moboapps", "1001")).get(0));
    }

    @Test
    public void interstitialLoadsWhenNotReadyAndShowsOnceReady() {
        Activity activity = activity();
        InterstitialManager manager = InterstitialManager.getInstance();
        InterstitialManager.currentActivity = activity;
        while (manager.interstitialAd.isAdReady()) {
            manager.interstitialAd.show(activity);
        }
        assertFalse(manager.tryShow(activity));
        assertTrue(manager.interstitialAd.checkAdStatus().isLoading());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.tryShow(activity));
        shadowOf(Looper.getMainLooper()).idle();
        // Showing starts loading the next one.
        assertTrue(manager.interstitialAd.isAdReady());
    }

    @Test
    public void returningToTheForegroundOpensTheAppOpenAd() {
        // Android starts lifecycle-process's provider with the process.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        do {
            started = shadowOf(controller.get()).getNextStartedActivity();
        } while (started != null && !OpenAdActivity.class.getName().equals(started.getComponent().getClassName()));
        assertEquals(OpenAdActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void testModeSwapsInTestIdsAndTheLogLevelControlsAdLogs() {
        Activity activity = activity();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.taldatec.core.ad.test"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdManager.instance.testMode);
        AdConfig admob = new AdConfig("admob", "my-unit");
        load(activity, admob);
        assertEquals("ca-app-pub-3940256099942544/1044960115", admob.placementId);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.taldatec.core.ad.log.none"));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLog.clear();
        AdUtils.logDebug("probe", "silent");
        assertTrue(ShadowLog.getLogsForTag("ad-request").isEmpty());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.taldatec.core.ad.log.debug"));
        shadowOf(Looper.getMainLooper()).idle();
        AdUtils.logDebug("probe", "heard");
        assertEquals("probe:heard", ShadowLog.getLogsForTag("ad-request").get(ShadowLog.getLogsForTag("ad-request").size() - 1).msg);
    }

    @Test
    public void poolsKeepTheNewestReuseUnderTheLookupKeyAndCacheKeysCompareByContent() {
        // At most three per key, no object twice, the newest handed out first.
        KeyedPool pool = new KeyedPool(0);
        Object a = new Object(), b = new Object(), c = new Object(), d = new Object();
        for (Object o : new Object[]{a, a, b, c, d}) pool.release("k", o);
        assertSame(c, pool.acquire("k"));
        assertSame(b, pool.acquire("k"));
        assertSame(a, pool.acquire("k"));
        assertNull(pool.acquire("k"));

        // A failed AdMob interstitial is pooled under the key the load step looks it up with.
        InterstitialRequest request = new InterstitialRequest();
        request.requestId = "unit";
        RequestPool.instance.addRequest(request);
        assertSame(request, RequestPool.instance.cache.acquire(new AdKey("admob", "interstitial")));

        Object ad = new Object();
        assertEquals(new CacheKey(ad, "moboapps", "1001"), new CacheKey(ad, "moboapps", "1001"));
        assertFalse(new CacheKey(ad, "moboapps", "1001").equals(new CacheKey(ad, "moboapps", "1002")));
    }
}

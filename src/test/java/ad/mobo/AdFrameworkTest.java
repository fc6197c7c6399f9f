/*
 * Runs the ad library under Robolectric against TestServer. It covers native waterfalls and their
 * fallback to house ads, the config listeners, the request pool and its one-hour expiry,
 * interstitials, the app-open ad, test mode and log levels, and object pools. Many of the objects
 * checked are static singletons such as RequestPool.instance, AdManager.instance and PullFactory's
 * instances. Most tests first build a SettingActivity, whose settings screen starts its own native
 * load.
 */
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
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.norvenor.live.wallpapers.TestServer;
import com.norvenor.live.wallpapers.constants.InterstitialManager;
import com.norvenor.live.wallpapers.fourdwallpaper.OpenAdActivity;
import com.norvenor.live.wallpapers.fourdwallpaper.SettingActivity;
import com.norvenor.live.wallpapers.fragment.SettingsFragment;
import com.taldatec.admob.InterstitialRequest;
import com.taldatec.facebook.AspectRatioMediaView;
import com.taldatec.mobo.MoboAdItem;
import com.taldatec.mobo.MoboNativeRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.mobo.base.AdUtils;
import ad.mobo.base.adconfig.PushConfigFilter;
import ad.mobo.base.adconfig.PushConfigParser;
import ad.mobo.base.bean.AdConfig;
import ad.mobo.base.bean.AdGroup;
import ad.mobo.base.bean.AdKey;
import ad.mobo.base.bean.CacheKey;
import ad.mobo.base.factory.PullFactory;
import ad.mobo.base.manager.AdManager;
import ad.mobo.base.manager.RequestPool;
import ad.mobo.base.manager.ValidCheckManager;
import ad.mobo.base.request.AbsRequest;
import ad.mobo.base.request.AdLoadRequest;
import ad.mobo.pool.KeyedPool;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AdFrameworkTest {
    @Rule
    public TestServer server = new TestServer();

    /** Loads the settings slot's waterfall into the list: the ads, or null after a failure. */
    private static List<Object> load(Activity activity, AdConfig... configs) {
        // Each callback adds exactly one entry, so waitFor returns at the first result and the
        // caller reads get(0). That entry is either the CacheKey list or null.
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
        // The settings screen starts its native load during setup, and info is set only once an ad
        // has been bound. The texts asserted next come from the house-ad answer served by
        // TestServer.
        waitFor(() -> settings.nativeAdView.info != null);
        assertEquals("House App 1", settings.nativeAdView.titleView.getText().toString());
        assertEquals("A house app number 1.", settings.nativeAdView.descView.getText().toString());
        assertEquals("Install", settings.nativeAdView.ctaView.getText().toString());
        // Checks that the bound content root is the view's first child.
        assertSame(settings.nativeAdView.contentRoot, settings.nativeAdView.getChildAt(0));

        // An ad of a platform with no view class is not shown.
        settings.nativeAdView.setNativeResoponseInfo(new CacheKey(new Object(), "unregistered", "1001"));
        assertNull(settings.nativeAdView.viewAdapter);
    }

    @Test
    public void facebookMediaKeepsItsRatioWithinTheOfferedHeight() {
        AspectRatioMediaView media = new AspectRatioMediaView(RuntimeEnvironment.getApplication());
        media.aspectRatio = 2f;
        media.enforceAspectRatio = true;
        // The exact spec offers 1000 by 400. With a ratio of 2, the height of 400 is kept and the
        // width becomes 400 × 2 = 800 instead of 1000.
        media.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        assertEquals(800, media.getMeasuredWidth());
        assertEquals(400, media.getMeasuredHeight());
    }

    @Test
    public void configListenersFilterAndRemapAGroupOfItsFamily() {
        AdGroup group = new AdGroup();
        group.family = "native";
        group.items = new ArrayList<>(List.of(new AdConfig("facebook", "fb"), new AdConfig("admob", "unit")));
        // The push service's parser holds prefixes, no maps, and leaves the group alone.
        new PushConfigParser().onAdData(group);
        assertEquals(2, group.getSize());

        // typeFilter and typeRemap are keyed by the group's family, which is "native" here.
        PushConfigFilter filter = new PushConfigFilter(0);
        ((HashMap) filter.typeFilter).put("native", List.of("admob"));
        ((HashMap) filter.typeRemap).put("native", List.of(new AdConfig("admob", "remapped")));
        // Only the admob item survives the filter, and the remap replaces it with the config whose
        // placement is "remapped".
        filter.onAdData(group);
        assertEquals(1, group.getSize());
        assertEquals("remapped", group.getItem(0).placementId);
    }

    @Test
    public void aRequestReusedWithinTheHourExpiresAnHourAfterItsNewLoad() {
        Activity activity = activity();
        // A request that succeeds at once with an empty list, so load pools it under its id "unit"
        // without using the network.
        AbsRequest request = new AbsRequest() {
            @Override
            public void doLoad(Activity activity) {
                handleSuccess(new ArrayList<>());
            }

            @Override
            public String getAdType() {
                return "admob";
            }

            @Override
            public String getPlatform() {
                return "interstitial";
            }
        };
        // The expiry timer runs on the looper of ValidCheckManager's handler, so only idling that
        // looper advances it.
        ShadowLooper expiry = shadowOf(ValidCheckManager.instance.handler.getLooper());
        request.load(activity, "unit", 1, "admob", "interstitial", null);
        expiry.idleFor(Duration.ofMinutes(30));
        request.load(activity, "unit", 1, "admob", "interstitial", null);
        // Reloaded at 30 minutes, the entry lasts until 90. It is still pooled at 75 minutes and
        // gone at 95.
        expiry.idleFor(Duration.ofMinutes(45));
        assertSame(request, RequestPool.instance.requests.get("unit"));
        expiry.idleFor(Duration.ofMinutes(20));
        assertNull(RequestPool.instance.requests.get("unit"));
    }

    @Test
    public void waterfallFailsWhenEverySourceFailsAndACachedAdSkipsLoading() {
        SettingActivity activity = (SettingActivity) activity();
        // The screen's own ad load ends first, so it takes nothing from the cache below.
        SettingsFragment settings = (SettingsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The screen's own load must finish first, so its result cannot mix with the failure
        // checked below.
        waitFor(() -> settings.nativeAdView.info != null);
        server.stop();
        // With the server stopped, both sources in the waterfall fail, and load returns null.
        assertNull(load(activity, new AdConfig("admob", "unit"), new AdConfig("moboapps", "1001")).get(0));

        CacheKey cached = new CacheKey(new MoboAdItem(), "moboapps", "1001");
        // A fresh map drops any earlier entries of the secondary factory. The list put under the
        // placement id "1001" is then returned even though the server is still down.
        PullFactory.secondaryInstance.pullClasses = new HashMap();
        PullFactory.secondaryInstance.pullClasses.put("1001", new ArrayList<>(List.of(cached)));
        assertEquals(List.of(cached), load(activity, new AdConfig("moboapps", "1001")).get(0));
    }

    @Test
    public void interstitialLoadsWhenNotReadyAndShowsOnceReady() {
        Activity activity = activity();
        InterstitialManager manager = InterstitialManager.getInstance();
        InterstitialManager.currentActivity = activity;
        // Shows every ad that is already loaded, so the manager starts with nothing ready.
        while (manager.interstitialAd.isAdReady()) {
            manager.interstitialAd.show(activity);
        }
        // A show attempt with nothing ready returns false and starts a load, as the next assertion
        // checks.
        assertFalse(manager.tryShow(activity));
        assertTrue(manager.interstitialAd.checkAdStatus().isLoading());
        // Idling the main looper lets the load finish before the second attempt.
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
        // Idles for one second of main-looper time while the app is in the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Other activities may have been started on the way, so the loop skips them until it
        // reaches OpenAdActivity. If it never does, started ends up null and the final assertion
        // fails.
        do {
            started = shadowOf(controller.get()).getNextStartedActivity();
        } while (started != null && !OpenAdActivity.class.getName().equals(started.getComponent().getClassName()));
        assertEquals(OpenAdActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void testModeSwapsInTestIdsAndTheLogLevelControlsAdLogs() {
        Activity activity = activity();
        // The test-mode broadcast is delivered only once the main looper is idled.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.taldatec.core.ad.test"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdManager.instance.testMode);
        AdConfig admob = new AdConfig("admob", "my-unit");
        load(activity, admob);
        // Test mode rewrites placementId on the passed config object itself, during the load.
        assertEquals("ca-app-pub-3940256099942544/1044960115", admob.placementId);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.taldatec.core.ad.log.none"));
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the log first keeps earlier ad-request logs from hiding the silence checked
        // next.
        ShadowLog.clear();
        AdUtils.logDebug("probe", "silent");
        assertTrue(ShadowLog.getLogsForTag("ad-request").isEmpty());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.taldatec.core.ad.log.debug"));
        shadowOf(Looper.getMainLooper()).idle();
        AdUtils.logDebug("probe", "heard");
        // At debug level, logDebug writes under the tag "ad-request", with the message formed as
        // tag, colon, text.
        assertEquals("probe:heard", ShadowLog.getLogsForTag("ad-request").get(ShadowLog.getLogsForTag("ad-request").size() - 1).msg);
    }

    @Test
    public void poolsKeepTheNewestReuseUnderTheLookupKeyAndCacheKeysCompareByContent() {
        // At most three per key, no object twice, the newest handed out first.
        KeyedPool pool = new KeyedPool(0);
        Object a = new Object(), b = new Object(), c = new Object(), d = new Object();
        // The second release of a is ignored, and d finds the key already holding three objects,
        // so c, b and a come back in that order and then null.
        for (Object o : new Object[]{a, a, b, c, d}) pool.release("k", o);
        assertSame(c, pool.acquire("k"));
        assertSame(b, pool.acquire("k"));
        assertSame(a, pool.acquire("k"));
        assertNull(pool.acquire("k"));
        // A slot array pools nothing.
        KeyedPool slots = new KeyedPool();
        slots.release("k", a);
        assertNull(slots.acquire("k"));

        // A factory finds its pull classes beside chain keys and cached ads.
        PullFactory factory = new PullFactory();
        factory.registerPull("PreInterceptor", 1, Object.class);
        // pullClasses also holds a chain key and a cached-ad list under "1001". createPull must
        // still find the class registered for the moboapps native AdKey.
        factory.pullClasses.put("1001", new ArrayList<>());
        factory.registerPullClass(new AdKey("moboapps", "native"), MoboNativeRequest.class);
        assertTrue(factory.createPull("native", "moboapps") instanceof MoboNativeRequest);

        // A failed AdMob interstitial is pooled under the key the load step looks it up with.
        InterstitialRequest request = new InterstitialRequest();
        request.requestId = "unit";
        RequestPool.instance.addRequest(request);
        assertSame(request, RequestPool.instance.cache.acquire(new AdKey("admob", "interstitial")));

        Object ad = new Object();
        // CacheKey equality compares the ad, the platform and the id: the same three values are
        // equal, and a different id is not.
        assertEquals(new CacheKey(ad, "moboapps", "1001"), new CacheKey(ad, "moboapps", "1001"));
        assertFalse(new CacheKey(ad, "moboapps", "1001").equals(new CacheKey(ad, "moboapps", "1002")));
    }
}

/*
 * Checks what the Application's start does and how the launch screens move on, all against
 * TestServer. Under LazyApplication the Application is created only when getApplication is first
 * called, so each test that needs startup calls it first. GrayStatus holds static switches set
 * from the fetched config, so tests wait on push_H5 before relying on them.
 */
package com.norvenor.live.wallpapers;

import static com.norvenor.live.wallpapers.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity;
import com.norvenor.live.wallpapers.fourdwallpaper.OpenAdActivity;
import com.norvenor.live.wallpapers.fourdwallpaper.StartActivity;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;
import com.taldatec.admob.NativeAdAdapter;
import com.taldatec.facebook.FacebookNativeViewAdapter;
import com.taldatec.mobo.MoboAdItemAdapter;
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

import java.time.Duration;
import java.util.Set;

import ad.mobo.base.factory.ClassRegistry;
import ad.mobo.base.factory.PullFactory;
import ad.mobo.base.manager.AdManager;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStartTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void startFetchesTheSwitchConfigAndGrayStatusFollowsIt() {
        RuntimeEnvironment.getApplication();
        // The server turns push_H5 off; the app starts with it on.
        waitFor(() -> !GrayStatus.push_H5);
        assertTrue(GrayStatus.ad_on);
    }

    @Test
    public void startRegistersTheAdPlatformsOfTheManifest() {
        RuntimeEnvironment.getApplication();
        // The house-ad initializer is keyed "mobo", while its view class and pull are keyed by the
        // platform name "moboapps".
        assertEquals(Set.of("admob", "mobo", "facebook"), AdManager.instance.initRegistry.initializers.keySet());
        assertSame(NativeAdAdapter.class, ClassRegistry.instance.viewClasses.get("admob"));
        assertSame(FacebookNativeViewAdapter.class, ClassRegistry.instance.viewClasses.get("facebook"));
        assertSame(MoboAdItemAdapter.class, ClassRegistry.instance.viewClasses.get("moboapps"));
        assertTrue(PullFactory.defaultInstance.createPull("native", "moboapps") instanceof MoboNativeRequest);
    }

    @Test
    public void eventsAreLoggedAfterStartWithLongNamesCut() {
        RuntimeEnvironment.getApplication();
        FirebaseTracker.logEvent2("Wallpaper Detail Show A Very Long Wallpaper Title");
        String logged = ShadowLog.getLogsForTag("FirebaseAnalytics").get(ShadowLog.getLogsForTag("FirebaseAnalytics").size() - 1).msg;
        // 39 characters are kept, then the spaces go.
        assertEquals("wallpaperdetailshowaverylongwallp", logged);
    }

    @Test
    public void launchShowsTheSplashThenTheMainScreen() {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        // Idling runs StartActivity's posted work, and the first activity it starts must be the
        // splash ad screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent splash = shadowOf(start.get()).getNextStartedActivity();
        assertEquals(OpenAdActivity.class.getName(), splash.getComponent().getClassName());
        // The splash is created from the very intent StartActivity sent, so its extras match a
        // real launch.
        ActivityController<OpenAdActivity> ad = Robolectric.buildActivity(OpenAdActivity.class, splash).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The ad was shown and dismissed: a cold start moves on to the main screen.
        assertEquals(FourDActivity.class.getName(), shadowOf(ad.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launchWithAdsOffGoesStraightToTheMainScreen() {
        RuntimeEnvironment.getApplication();
        // Waiting for the fetched config first means it has already been applied before ad_on is
        // set to false.
        waitFor(() -> !GrayStatus.push_H5);
        GrayStatus.ad_on = false;
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        // Nothing starts within 5 seconds, but FourDActivity has started by 6 seconds. So with ads
        // off, StartActivity moves on after a delay between those two times and then finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(null, shadowOf(start.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(FourDActivity.class.getName(), shadowOf(start.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.get().isFinishing());
        assertFalse(GrayStatus.ad_on);
    }
}

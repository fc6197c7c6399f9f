/*
 * Tests FCMService under Robolectric. On create, it reads topic files from a folder in the files
 * dir and registers the gcm topic and parser classes with PushManager. On a message, it posts a
 * notification built from the m_ fields. PushManager.INSTANCE and FCMService's initialized flag
 * live for the whole JVM, so the @Before resets them to mimic a fresh process. Without that, one
 * test would see topics, parsers and flags left by the other. Image URLs point at the TestServer,
 * and the notification is only complete once they load, which is why the test waits.
 */
package com.taldatec.firebase;

import static com.norvenor.live.wallpapers.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.norvenor.live.wallpapers.TestServer;
import com.taldatec.push.manager.PushManager;
import com.taldatec.push.topic.TopicBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PushTest {
    @Rule
    public TestServer server = new TestServer();
    private Context app;

    @Before
    public void newProcess() {
        app = RuntimeEnvironment.getApplication();
        // Clearing both initialized flags makes the next service create run its setup again
        // instead of skipping it.
        FCMService.Companion.setInitialized(false);
        PushManager.INSTANCE.setInitialized(false);
        PushManager.INSTANCE.setParsers(null);
        PushManager.INSTANCE.getTopicManager().getTopics().clear();
        // The ad config's interstitial map is also shared state, so it is cleared along with
        // topics and parsers.
        PushManager.INSTANCE.getAdConfig().interstitialMap = null;
    }

    @Test
    public void createdServiceReadsItsTopicFolderAndRegistersTheGcmTopicAndParser() throws Exception {
        File topics = new File(app.getFilesDir(), "remote-push-top");
        topics.mkdirs();
        // Of these three files only the two shaped like topic-gcm become topics; news-gcm is
        // checked to yield TopicBean("news", "gcm").
        for (String name : new String[]{"news-gcm", "sale-gcm", "not-a-topic-name"}) {
            new File(topics, name).createNewFile();
        }
        Robolectric.buildService(FCMService.class).create();
        assertEquals(2, PushManager.INSTANCE.getTopicManager().getTopics().size());
        assertTrue(PushManager.INSTANCE.getTopicManager().getTopics().contains(new TopicBean("news", "gcm")));
        // Both factories are keyed by the type string gcm, mapping it to GcmTopic and GcmParser
        // respectively.
        assertTrue(PushManager.INSTANCE.getFactory().pullClasses.get("gcm") instanceof GcmTopic);
        assertTrue(PushManager.INSTANCE.getAdFactory().pullClasses.get("gcm") instanceof GcmParser);
    }

    @Test
    public void receivedMessageIsPostedWithItsTitleTextAndIconAndOpensItsLink() {
        FCMService service = Robolectric.buildService(FCMService.class).create().get();
        String link = server.base + "media/game.html";
        service.onMessageReceived(new RemoteMessage(Map.of("m_title", "New game", "m_body", "Play it now",
                "m_icon", server.base + "media/icon.png", "m_other", server.base + "media/banner.png", "m_link", link), null));
        // After handling a message, the gcm parser is registered in PushManager's parser map.
        assertTrue(PushManager.INSTANCE.getParsers().get("gcm") instanceof GcmParser);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for all three parts together: one posted notification, a big picture in its extras
        // and a large icon. The images come from the server and can appear after the text does.
        waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1
                && shadowOf(manager).getAllNotifications().get(0).extras.containsKey(Notification.EXTRA_PICTURE)
                && shadowOf(manager).getAllNotifications().get(0).getLargeIcon() != null);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New game", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Play it now", posted.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(posted.getLargeIcon());
        // The saved intent behind the content PendingIntent is a VIEW of m_link, so tapping the
        // notification opens that link.
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(link, open.getDataString());
    }
}

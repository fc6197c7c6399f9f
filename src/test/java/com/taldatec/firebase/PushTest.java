package com.taldatec.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.norvenor.live.wallpapers.TestServer;
import com.norvenor.live.wallpapers.network.entity.LocalPushMessage;
import com.norvenor.live.wallpapers.push.PushNotifier;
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
import org.robolectric.shadows.ShadowLog;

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
        FCMService.Companion.setInitialized(false);
        PushManager.INSTANCE.setInitialized(false);
        PushManager.INSTANCE.setParsers(null);
        PushManager.INSTANCE.getTopicManager().getTopics().clear();
        PushManager.INSTANCE.getAdConfig().interstitialMap = null;
    }

    @Test
    public void createdServiceReadsItsTopicFolderAndRegistersTheGcmTopicAndParser() throws Exception {
        File topics = new File(app.getFilesDir(), "remote-push-top");
        topics.mkdirs();
        for (String name : new String[]{"news-gcm", "sale-gcm", "not-a-topic-name"}) {
            new File(topics, name).createNewFile();
        }
        Robolectric.buildService(FCMService.class).create();
        assertEquals(2, PushManager.INSTANCE.getTopicManager().getTopics().size());
        assertTrue(PushManager.INSTANCE.getTopicManager().getTopics().contains(new TopicBean("news", "gcm")));
        assertTrue(PushManager.INSTANCE.getFactory().pullClasses.get("gcm") instanceof GcmTopic);
        assertTrue(PushManager.INSTANCE.getAdFactory().pullClasses.get("gcm") instanceof GcmParser);
    }

    @Test
    public void receivedMessageReachesTheParserNamedInTheManifest() {
        FCMService service = Robolectric.buildService(FCMService.class).create().get();
        ShadowLog.clear();
        service.onMessageReceived(new RemoteMessage(Map.of("m_title", "New wallpapers", "m_body", "Take a look",
                "m_icon", "i.png", "m_other", "b.png", "m_link", "https://example.com"), null));
        assertTrue(PushManager.INSTANCE.getParsers().get("gcm") instanceof GcmParser);
        assertTrue(ShadowLog.getLogsForTag("remote-push").stream().anyMatch(log -> log.msg.equals("type gcm, handling message!")));
    }

    @Test
    public void notifierPostsTheMessagesTitleAndText() {
        LocalPushMessage message = new Gson().fromJson("{\"title\":\"New 3D wallpapers\",\"content\":\"Ten new layers today\"}", LocalPushMessage.class);
        PushNotifier.showNotification(7, app, message, true);
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
        assertEquals("New 3D wallpapers", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ten new layers today", posted.extras.getString(Notification.EXTRA_TEXT));
    }
}

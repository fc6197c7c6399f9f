/*
 * Turns a LocalPushMessage into a system notification. showNotification picks the tap target: the
 * preview link when there is one, otherwise the app's launch intent. Both paths meet in post,
 * which ensures the channel exists, builds from the message's text and bitmaps and posts under the
 * given id, so reusing an id replaces the notification already shown.
 */
package com.norvenor.live.wallpapers.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.norvenor.live.wallpapers.network.entity.LocalPushMessage;

/** Posts a local push message as a notification, with its icon and banner bitmaps when loaded. */
public final class PushNotifier {
    /**
     * Shared by every notification, so the user can mute all of them through this single channel.
     */
    public static final String CHANNEL_ID = "local_push";

    /**
     * A notification that opens the message's link, or the app when it has none, so a repost for
     * the same message keeps its link. showFlag lets it alert with sound and vibration.
     */
    public static void showNotification(int id, Context context, LocalPushMessage message, boolean showFlag) {
        if (!TextUtils.isEmpty(message.getPreview_url())) {
            showPreviewNotification(id, context, message, showFlag);
            return;
        }
        // May be null when the package has no launcher activity; post then leaves the notification
        // without a tap action.
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        post(id, context, message, showFlag, open);
    }

    /** A notification that opens the message's preview link. */
    public static void showPreviewNotification(int id, Context context, LocalPushMessage message, boolean showFlag) {
        post(id, context, message, showFlag, new Intent(Intent.ACTION_VIEW, Uri.parse(message.getPreview_url())));
    }

    private static void post(int id, Context context, LocalPushMessage message, boolean showFlag, Intent open) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every post; creating a channel that already exists with this id does not
            // reset settings the user changed.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Wallpapers", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(message.getTitle())
                .setContentText(message.getContent())
                .setLargeIcon(message.getIconBitmap())
                .setAutoCancel(true);
        if (message.getBannerBitmap() != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(message.getBannerBitmap()));
        }
        if (showFlag) {
            // Sound, vibration and lights; on Android 8 and later the channel's importance governs
            // these instead.
            builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        }
        if (open != null) {
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The notification id doubles as the request code, so notifications with different ids
            // get separate PendingIntents instead of sharing one built for an equal intent.
            builder.setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(id, builder.build());
    }
}

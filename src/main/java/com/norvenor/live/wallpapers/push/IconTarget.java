/*
 * Receives a Glide bitmap load for a push notification icon, then chooses between a plain and a
 * preview notification from PushNotifier. The choice depends only on the message's preview_url, so
 * a failed icon load gives the same kind of notification as a successful one, just without the
 * icon.
 */
package com.norvenor.live.wallpapers.push;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.norvenor.live.wallpapers.network.entity.LocalPushMessage;

public final class IconTarget extends CustomTarget<Bitmap> {


    public final LocalPushMessage pushMessage;
    public final Context context;
    public final boolean showFlag;
    public final int notificationId;

    public IconTarget(int notificationId, Context context, LocalPushMessage pushMessage,boolean showFlag) {
        this.pushMessage = pushMessage;
        this.context = context;
        this.showFlag = showFlag;
        this.notificationId = notificationId;
    }

    // Icon download failed: show the notification without the icon
    @Override
    public final void onLoadFailed(@Nullable Drawable errorDrawable) {

        Log.d("IconTarget", "icon download failed");
        // TextUtils.isEmpty treats null and "" alike, so a message with no preview URL at all
        // still gets the plain notification.
        if (TextUtils.isEmpty(pushMessage.getPreview_url())) {
            PushNotifier.showNotification(notificationId, context, pushMessage, showFlag);
        } else {
            PushNotifier.showPreviewNotification(notificationId, context, pushMessage, showFlag);
        }

    }

    @Override
    public final void onLoadCleared(@Nullable Drawable placeholder) {

    }

    // Icon downloaded: attach it to the message and show the notification
    @Override
    public final void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        Log.d("IconTarget", "icon download finish");
        // Stored before the show call below: the notifier receives only the message, so the icon
        // has to be on it first.
        pushMessage.setIconBitmap(resource);
        if (TextUtils.isEmpty(pushMessage.getPreview_url())) {
            PushNotifier.showNotification(notificationId, context, pushMessage, showFlag);
        } else {
            PushNotifier.showPreviewNotification(notificationId, context, pushMessage, showFlag);
        }
    }
}

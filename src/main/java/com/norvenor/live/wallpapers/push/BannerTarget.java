/*
 * Receives a Glide bitmap load for a push banner and shows the notification for the same message
 * through PushNotifier, whether the load succeeds or fails. Its fields only carry the notification
 * id, context, message and show flag from the caller to that single showNotification call.
 */
package com.norvenor.live.wallpapers.push;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.norvenor.live.wallpapers.network.entity.LocalPushMessage;

public final class BannerTarget extends CustomTarget<Bitmap> {


    public final LocalPushMessage pushMessage;
    public final Context context;
    public final boolean showFlag;
    public final int notificationId;

    public BannerTarget(int notificationId, Context context, LocalPushMessage pushMessage, boolean showFlag) {
        this.pushMessage = pushMessage;
        this.context = context;
        this.showFlag = showFlag;
        this.notificationId = notificationId;
    }

    // Banner download failed: show the notification without the banner
    @Override
    public final void onLoadFailed(@Nullable Drawable errorDrawable) {
        Log.d("BannerTarget", "banner download failed");
        // Uses the same id as the success path, so either outcome posts one notification for this
        // message.
        PushNotifier.showNotification(notificationId, context, pushMessage, showFlag);
    }

    /**
     * Left empty because the target keeps no bitmap of its own; on success the bitmap is handed to
     * the message.
     */
    @Override
    public final void onLoadCleared(@Nullable Drawable placeholder) {

    }

    // Banner downloaded: attach it to the message and show the notification
    @Override
    public final void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        Log.d("BannerTarget", "banner download finish");
        pushMessage.setBannerBitmap(resource);
        PushNotifier.showNotification(notificationId, context, pushMessage, showFlag);
    }
}

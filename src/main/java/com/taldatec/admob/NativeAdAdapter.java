/*
 * Binds a loaded NativeAd, held in the data field, into views supplied by the host. Each set
 * method takes one view, fills it from the ad and registers it with a NativeAdView, kept in
 * container and created on first use. A null argument makes a set method a no-op that still
 * returns this for chaining. bindViews then wraps the host's content group in that NativeAdView,
 * places it in the target group and attaches the ad, so the setters must run first for their views
 * to be registered. release destroys the ad.
 */
package com.taldatec.admob;

import ad.mobo.base.adapter.AdapterHolder;
import ad.mobo.base.adapter.SizeAdapter;
import ad.mobo.base.interfaces.AdViewBuilder;
import ad.mobo.base.view.ContentLayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdAdapter extends AdapterHolder<NativeAd, NativeAdView> {

    @Override
    public final AdViewBuilder build() {
        // Returns a new adapter rather than this one, so each caller gets its own container.
        return new NativeAdAdapter();
    }

    @Override
    public final AdViewBuilder setAdLayout(ContentLayout contentLayout) {
        if (contentLayout == null) {
            return this;
        }
        // The layout is emptied and then holds only an ImageView with the ad icon. The image stays
        // blank when the ad has no icon.
        ensureNativeAdView(contentLayout.getContext());
        ImageView imageView = new ImageView(contentLayout.getContext());
        if (data.getIcon() != null) {
            imageView.setImageDrawable(data.getIcon().getDrawable());
        }
        contentLayout.removeAllViews();
        contentLayout.addView(imageView);
        container.setIconView(imageView);
        return this;
    }

    @Override
    public final AdViewBuilder setContentLayout(ContentLayout contentLayout) {
        if (contentLayout == null) {
            return this;
        }
        ensureNativeAdView(contentLayout.getContext());
        MediaView mediaView = new MediaView(contentLayout.getContext());
        // CENTER_INSIDE scales images down to fit without cropping. The media view and its layout
        // are then passed to the sizer's applyHeightFix.
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
        contentLayout.removeAllViews();
        contentLayout.addView(mediaView);
        container.setMediaView(mediaView);
        ((SizeAdapter) sizer).applyHeightFix(mediaView, contentLayout);
        return this;
    }

    @Override
    public final AdViewBuilder setContainer(FrameLayout frameLayout) {
        if (frameLayout == null) {
            return this;
        }
        // This slot is only hidden; no ad view is placed in it.
        frameLayout.setVisibility(View.GONE);
        return this;
    }

    @Override
    public final AdViewBuilder setTitleView(TextView textView) {
        if (textView == null) {
            return this;
        }
        ensureNativeAdView(textView.getContext());
        textView.setText(data.getHeadline());
        container.setHeadlineView(textView);
        return this;
    }

    @Override
    public final AdViewBuilder setActionView(TextView textView) {
        if (textView == null) {
            return this;
        }
        ensureNativeAdView(textView.getContext());
        textView.setText(data.getCallToAction());
        container.setCallToActionView(textView);
        return this;
    }

    @Override
    public final AdViewBuilder setDescView(TextView textView) {
        if (textView == null) {
            return this;
        }
        ensureNativeAdView(textView.getContext());
        textView.setText(data.getBody());
        container.setBodyView(textView);
        return this;
    }

    public final void ensureNativeAdView(Context context) {
        // Only the first call with a non-null context creates the view. Later calls reuse it, so
        // every setter registers its view with the same NativeAdView.
        if (container == null && context != null) {
            container = new NativeAdView(context);
        }
    }

    @Override
    public final void bindViews(ViewGroup viewGroup, ViewGroup viewGroup2) {
        // viewGroup is the content to wrap, and viewGroup2 is the slot that receives the wrapped
        // ad.
        ensureNativeAdView(viewGroup2.getContext());
        viewGroup2.removeAllViews();
        // viewGroup is detached from any former parent because Android refuses to add a view that
        // already has one. Its former siblings are removed along with it.
        if (viewGroup.getParent() instanceof ViewGroup) {
            ((ViewGroup) viewGroup.getParent()).removeAllViews();
        }
        data.getMediaContent().hasVideoContent();
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        container.addView(viewGroup, -1, -2);
        viewGroup2.addView(container, -1, -2);
        // The ad is set last, after its asset views are registered and the NativeAdView is in the
        // hierarchy.
        container.setNativeAd(data);
    }

    @Override
    public final void release() {
        data.destroy();
    }
}

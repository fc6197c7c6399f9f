/*
 * Fills a host layout with the fields of the Audience Network NativeAd in data: headline, body,
 * call to action, icon, media view and ad-options view. Each setter ignores a null view, lazily
 * creates the NativeAdLayout container via ensureNativeLayout, and returns this for chaining.
 * setContentLayout stores its media view as the container's tag. bindViews wraps rootView in the
 * container, adds it to realContainer and registers rootView for clicks with that tag when it is a
 * MediaView, so setContentLayout must run first for the media to be registered. release
 * unregisters and destroys the ad.
 */
package com.taldatec.facebook;

import ad.mobo.base.view.ContentLayout;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import ad.mobo.base.AdUtils;
import ad.mobo.base.adapter.AdapterHolder;
import ad.mobo.base.adapter.SizeAdapter;
import ad.mobo.base.interfaces.AdViewBuilder;
import ad.mobo.base.view.NativeImageView;

public final class FacebookNativeViewAdapter extends AdapterHolder<NativeAd, NativeAdLayout> {

    @Override
    public final AdViewBuilder build() {
        // Returns a new, empty adapter rather than this one, so each ad gets its own data and
        // container.
        return new FacebookNativeViewAdapter();
    }

    @Override
    public final AdViewBuilder setAdLayout(ContentLayout contentLayout) {
        if (contentLayout == null) {
            return this;
        }
        ensureNativeLayout(contentLayout.getContext());
        NativeImageView nativeImageView = new NativeImageView(contentLayout.getContext());
        // Clears the layout first so binding again does not stack images.
        contentLayout.removeAllViews();
        contentLayout.addView(nativeImageView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // The icon loads only when both the internal ad and its icon exist; otherwise the image
        // view stays empty.
        if (data.getInternalNativeAd() != null && data.getInternalNativeAd().getAdIcon() != null) {
            AdUtils.loadImage(nativeImageView, data.getInternalNativeAd().getAdIcon().getUrl());
        }
        return this;
    }

    @Override
    public final AdViewBuilder setActionView(TextView textView) {
        if (textView == null) {
            return this;
        }
        ensureNativeLayout(textView.getContext());
        textView.setText(data.getAdCallToAction());
        return this;
    }

    @Override
    public final AdViewBuilder setContentLayout(ContentLayout contentLayout) {
        if (contentLayout == null) {
            return this;
        }
        ensureNativeLayout(contentLayout.getContext());
        AspectRatioMediaView mediaView = new AspectRatioMediaView(contentLayout.getContext());
        float aspectRatio = data.getAspectRatio();
        boolean isVideocreative = data.getAdCreativeType() == NativeAd.AdCreativeType.VIDEO;
        mediaView.aspectRatio = aspectRatio;
        // Aspect ratio is enforced only for video creatives.
        mediaView.enforceAspectRatio = (isVideocreative);
        contentLayout.removeAllViews();
        FrameLayout.LayoutParams contentParam =
                new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParam.gravity = Gravity.CENTER;
        contentLayout.addView(mediaView, contentParam);
        // The tag is how bindViews finds this media view.
        this.container.setTag(mediaView);
        ((SizeAdapter) sizer).applyHeightFix(mediaView, contentLayout);
        return this;
    }

    @Override
    public final AdViewBuilder setContainer(FrameLayout frameLayout) {
        if (frameLayout == null) {
            return this;
        }
        ensureNativeLayout(frameLayout.getContext());
        // AdOptionsView gets the container, which ensureNativeLayout created just above unless the
        // context was null.
        AdOptionsView adChoicesView =
                new AdOptionsView(frameLayout.getContext(), data, this.container);
        frameLayout.removeAllViews();
        frameLayout.addView(adChoicesView);
        return this;
    }

    @Override
    public final AdViewBuilder setDescView(TextView textView) {
        if (textView == null) {
            return this;
        }
        ensureNativeLayout(textView.getContext());
        textView.setText(data.getAdBodyText());
        return this;
    }

    public final void ensureNativeLayout(Context context) {
        // Creates the container once; later calls keep it, and a null context leaves it unset.
        if (this.container == null && context != null) {
            this.container = new NativeAdLayout(context);
        }
    }

    @Override
    public final AdViewBuilder setTitleView(TextView textView) {
        if (textView == null) {
            return this;
        }
        ensureNativeLayout(textView.getContext());
        textView.setText(data.getAdHeadline());
        return this;
    }

    @Override
    public final void bindViews(ViewGroup rootView, ViewGroup realContainer) {
        ensureNativeLayout(realContainer.getContext());
        realContainer.removeAllViews();

        // rootView's previous parent is emptied of all its children so rootView can be added here.
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeAllViews();
        }

        this.container.addView(rootView, FrameLayout.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The container, holding rootView, becomes the only child of realContainer at full width
        // and wrapped height.
        realContainer.addView(
                this.container, FrameLayout.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Both branches register rootView the same way: with the tagged MediaView if there is one,
        // else with null.
        final NativeAd.AdCreativeType creativeType = data.getAdCreativeType();
        if (creativeType == NativeAd.AdCreativeType.IMAGE) {
            if (this.container.getTag() instanceof MediaView) {
                this.data.registerViewForInteraction(rootView, (MediaView) this.container.getTag());
            } else {
                this.data.registerViewForInteraction(rootView, null);
            }
        } else {
            if (this.container.getTag() instanceof MediaView) {
                this.data.registerViewForInteraction(rootView, (MediaView) this.container.getTag());
            } else {
                this.data.registerViewForInteraction(rootView, null);
            }
        }
    }

    @Override
    public final void release() {
        // Views are unregistered before the ad is destroyed.
        this.data.unregisterView();
        this.data.destroy();
    }
}

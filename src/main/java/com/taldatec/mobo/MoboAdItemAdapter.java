/*
 * Fills the base framework's native-ad views from the MoboAdItem held in data. Text views get the
 * name, description and action label, and image slots load the banner and icon URLs. bindViews
 * places the ad view into its host and wires the click. Each setter skips a null view and returns
 * this, so calls can be chained.
 */
package com.taldatec.mobo;

import ad.mobo.base.adapter.AdapterHolder;
import ad.mobo.base.interfaces.AdViewBuilder;
import ad.mobo.base.view.ContentLayout;
import ad.mobo.base.view.NativeImageView;
import ad.mobo.base.AdUtils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public final class MoboAdItemAdapter extends AdapterHolder<MoboAdItem, Object> {
    @Override
    public final AdViewBuilder build() {
        return new MoboAdItemAdapter();
    }

    @Override
    public final AdViewBuilder setContentLayout(ContentLayout contentLayout) {
        if (contentLayout != null) {
            contentLayout.maxHeight = -1;
            NativeImageView nativeImageView = new NativeImageView(contentLayout.getContext());
            // Existing children are cleared, so repeated calls leave a single banner image.
            contentLayout.removeAllViews();
            // The banner wraps its content rather than filling the slot, unlike the icon in
            // setAdLayout, which is stretched to match its parent.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
            layoutParams.gravity = 17;
            contentLayout.addView(nativeImageView, layoutParams);
            AdUtils.loadImage(nativeImageView, ((MoboAdItem) this.data).banner_url);
        }
        return this;
    }

    @Override
    public final AdViewBuilder setTitleView(TextView textView) {
        if (textView != null) {
            textView.setText(((MoboAdItem) this.data).app_name);
        }
        return this;
    }

    @Override
    public final AdViewBuilder setDescView(TextView textView) {
        if (textView != null) {
            textView.setText(((MoboAdItem) this.data).app_detail_desc);
        }
        return this;
    }

    @Override
    public final void bindViews(ViewGroup viewGroup, ViewGroup viewGroup2) {
        // The host is emptied, and viewGroup is detached from its old parent, because addView
        // throws if the child still has a parent.
        viewGroup2.removeAllViews();
        if (viewGroup.getParent() instanceof ViewGroup) {
            ((ViewGroup) viewGroup.getParent()).removeView(viewGroup);
        }
        // Added at full width (-1, match parent) and wrapped height (-2). registerView then makes
        // the whole ad view open the download link on tap.
        viewGroup2.addView(viewGroup, -1, -2);
        this.data.registerView(viewGroup);
    }

    @Override
    public final AdViewBuilder setAdLayout(ContentLayout contentLayout) {
        if (contentLayout != null) {
            ImageView imageView = new ImageView(contentLayout.getContext());
            contentLayout.removeAllViews();
            contentLayout.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
            AdUtils.loadImage(imageView, ((MoboAdItem) this.data).icon_url);
        }
        return this;
    }

    @Override
    public final AdViewBuilder setContainer(FrameLayout frameLayout) {
        if (frameLayout != null) {
            // The container is hidden rather than filled whenever this adapter is used.
            frameLayout.setVisibility(View.GONE);
        }
        return this;
    }

    @Override
    public final void release() {
    }

    @Override
    public final AdViewBuilder setActionView(TextView textView) {
        if (textView != null) {
            textView.setText(((MoboAdItem) this.data).action);
        }
        return this;
    }
}

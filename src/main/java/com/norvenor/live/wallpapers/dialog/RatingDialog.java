/*
 * Holds a two-page dialog: a star page with the rating bar, and a feedback page with email and
 * suggestion fields and a submit button. showRatingPage switches between them, with a threshold of
 * more than 3 stars. The listeners created in onCreate call back into the public fields and
 * methods here. Every way out goes through dismissAfterRating, which resets the dialog to the star
 * page.
 */
package com.norvenor.live.wallpapers.dialog;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.norvenor.live.wallpapers.utils.SPManager;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

public final  class RatingDialog extends BaseDialog  {
    /**
     * Kept so that strings can be read and the rating intent started from the activity that owns
     * the dialog.
     */
    public Activity activity;
    public TextView contentText;

    public AppCompatRatingBar ratingBar;


    public ImageView handIcon;
    public ImageView closeButton;
  
    public TextView titleText;
    public EditText emailInput;
    public EditText suggestionInput;

    public Button submitButton;

  
    /**
     * Called on back, on close, after submit and after the rating URL is opened.
     */
    public void dismissAfterRating() {
        // Resetting to 0 does not call back into the page switch, because RatingBarListener
        // ignores changes made by code.
        this.ratingBar.setRating(0.0F);
        // Passing 5 forces the star page, so the next show starts there; as a side effect it also
        // logs rate_us_page_show on each dismissal.
        showRatingPage(5.0F);
        this.dismiss();
    }


    /**
     * Marks rating as done and dismisses before starting the activity. If no app can handle the
     * URL, the exception is caught and printed, but the flag is already set and the dialog already
     * closed.
     */
    public void openRatingUrl(Activity activity, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            SPManager.getInstance().setBoolean("RATING_VALUE", true);
            this.dismissAfterRating();
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    
    /**
     * Any value above 3 selects the star page, so 4.0 shows the rating bar, while 3.0 or lower
     * shows the feedback form. All view fields must already be found, so this must not be called
     * before onCreate.
     */
    public void showRatingPage(float star) {
        if (star > 3.0F) {
            this.titleText.setText(this.activity.getResources().getString(R.string.rating_dialog_title1));
            this.contentText.setText(this.activity.getResources().getString(R.string.rating_dialog_content));
            this.emailInput.setVisibility(View.GONE);
            this.suggestionInput.setVisibility(View.GONE);
            this.submitButton.setVisibility(View.GONE);
            this.ratingBar.setVisibility(View.VISIBLE);
            this.handIcon.setVisibility(View.VISIBLE);
            FirebaseTracker.getInstance().logEvent2("rate_us_page_show");
        } else {
            titleText.setText(this.activity.getResources().getString(R.string.rating_dialog_title2));
            contentText.setText(this.activity.getResources().getString(R.string.rating_dialog_feedback));
            emailInput.setVisibility(View.VISIBLE);
            suggestionInput.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.GONE);
            handIcon.setVisibility(View.GONE);
            FirebaseTracker.getInstance().logEvent2("feed_back_page_show");
        }
    }


    @Override
    public void onBackPressed() {
        this.dismissAfterRating();
    }


    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.dialog_rating);
        this.titleText = this.findViewById(R.id.tv_title);
        this.contentText = this.findViewById(R.id.tv_content);
 
        this.findViewById(R.id.tv_star_5).setOnClickListener(new RatingClickListener(this, 0));
        this.closeButton = this.findViewById(R.id.iv_close);
        this.handIcon = this.findViewById(R.id.iv_hand);
        this.ratingBar = this.findViewById(R.id.ratingBar);
        this.emailInput = this.findViewById(R.id.et_email);
        this.suggestionInput = this.findViewById(R.id.et_suggestion);
        this.submitButton = this.findViewById(R.id.btn_submit);
        // The rating bar listener is attached only after every view field is found, since its
        // callback reaches showRatingPage, which uses them all.
        this.ratingBar.setOnRatingBarChangeListener(new RatingBarListener( this));
        this.closeButton.setOnClickListener(new RatingClickListener(this, 1));
        this.submitButton.setOnClickListener(new RatingClickListener(this, 2));
    }

    public RatingDialog(Activity activity) {
        super(activity, 0);
        this.activity = activity;
        
    }
}

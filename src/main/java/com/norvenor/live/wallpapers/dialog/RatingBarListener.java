/*
 * Reacts to user changes on the rating bar by switching the dialog between its star page and its
 * feedback page, opening the store rating link for high scores, and logging one event per
 * whole-star value.
 */
package com.norvenor.live.wallpapers.dialog;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.app.Activity;
import android.widget.RatingBar;

import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

public final  class RatingBarListener implements RatingBar.OnRatingBarChangeListener {
    public final RatingDialog dialog;

    
    @Override
    public void onRatingChanged(RatingBar ratingBar, float star, boolean fromUser) {
        RatingDialog dialog = this.dialog;
        // Calls to setRating from code, such as the reset to 0 in dismissAfterRating, arrive with
        // fromUser false and are ignored here.
        if (fromUser) {
            dialog.showRatingPage(star);
            // Only 4 and 5 stars open the URL, which also dismisses the dialog; 1 to 3 stars stay
            // on the feedback page just shown.
            if (star > 3.0f) {
                Activity activity = dialog.activity;
                String ratingUrl = activity.getString(R.string.rating_url);
              
                dialog.openRatingUrl(activity, ratingUrl);
            }
            // Only exact whole-star values log an event; any other value logs nothing.
            if (star == 1.0f) {
                FirebaseTracker.logEvent2("rate_us_page_one_click");
            } else if (star == 2.0f) {
                FirebaseTracker.logEvent2("rate_us_page_two_click");
            } else if (star == 3.0f) {
                FirebaseTracker.logEvent2("rate_us_page_three_click");
            } else if (star == 4.0f) {
                FirebaseTracker.logEvent2("rate_us_page_four_click");
            } else if (star == 5.0f) {
                FirebaseTracker.logEvent2("rate_us_page_five_click");
            }
        }
    }

    public RatingBarListener(RatingDialog ratingDialog) {
        this.dialog = ratingDialog;
    }
}

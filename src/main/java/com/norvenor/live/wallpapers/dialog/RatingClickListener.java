/*
 * Handles three buttons of the rating dialog, chosen by the action code. Action 0 opens the rating
 * URL, and action 1 closes the dialog. Any other value submits the feedback form: it logs the
 * event, thanks the user, marks rating as done, clears both inputs and dismisses.
 */
package com.norvenor.live.wallpapers.dialog;

import amoled.wallpaper3d.aesthetic.livewallpaper.parallax.live4k.hd.R;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.norvenor.live.wallpapers.utils.SPManager;
import com.norvenor.live.wallpapers.utils.tracker.FirebaseTracker;

public final  class RatingClickListener implements android.view.View.OnClickListener {
    /**
     * Codes 0, 1 and 2 are given in RatingDialog.onCreate to the five-star text, the close button
     * and the submit button.
     */
    public final int action;
    public final RatingDialog dialog;



    @Override
    public void onClick(View view) {

        

        switch (this.action) {
            case 0:
                RatingDialog ratingDialog = this.dialog;
                Activity activity = this.dialog.activity;
                ratingDialog.openRatingUrl(activity, activity.getString(R.string.rating_url));
                break;
            case 1:
                this.dialog.dismissAfterRating();
                break;
            default:
                RatingDialog dialog = this.dialog;
                String email = dialog.emailInput.getText().toString();
                String suggestion = dialog.suggestionInput.getText().toString();
                FirebaseTracker.getInstance().logEvent2("feed_back_page_submit_click");
              

                dialog.submitButton.setEnabled(false);

                Toast.makeText(this.dialog.activity, "We have received your feedback , thanks !", Toast.LENGTH_SHORT).show();
                // This is the same flag that openRatingUrl sets, so sending feedback counts as
                // having rated.
                SPManager.getInstance().setBoolean("RATING_VALUE", true);
                dialog.submitButton.setEnabled(true);
                // Clearing the inputs makes a reused dialog open with empty fields.
                dialog.emailInput.setText(null);
                dialog.suggestionInput.setText(null);
                dialog.dismissAfterRating();
                break;
        }

    }

    public RatingClickListener(RatingDialog ratingDialog, int action) {
        this.action = action;
        this.dialog = ratingDialog;
    }
}

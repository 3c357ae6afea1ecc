/*
 * Updates RatingView's button and description text as the user picks stars, and enables the submit
 * area once at least one star is chosen. It reads and writes RatingView's package-private fields
 * directly.
 */
package net.alrevel.wifiroutersettings.rating;

import android.widget.RatingBar;

import net.alrevel.wifiroutersettings.R;

class RatingChangeListener implements android.widget.RatingBar.OnRatingBarChangeListener
{
    final RatingView ratingView;

    RatingChangeListener(RatingView ratingView)
    {
        this.ratingView = ratingView;
    }

    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
    {
        // Demo changes made by the animation listener arrive with fromUser false and are ignored;
        // the first real touch stops the demo, so a pending ResetRatingTask won't clear the user's
        // choice.
        if (fromUser)
        {
            ratingView.stopAnimation();
            // Zero stars restores the state set up in initViews, disabling both the submit area
            // and the button.
            if (rating == 0.0F)
            {
                ratingView.bottomLayout.setEnabled(false);
                ratingView.rateButton.setEnabled(false);
                ratingView.rateButton.setText(ratingView.context.getString(R.string.clean_result_rate_btntxt));
                ratingView.descriptionText.setText(ratingView.context.getString(R.string.clean_result_rate_firstmsg));
            } else
            {
                // Below five stars the user is pointed to feedback: e.g. 3 stars shows the
                // feedback button text, and SubmitClickListener then opens email, while 5 stars
                // shows the rate text and leads to the store.
                if (rating < 5F)
                {
                    ratingView.bottomLayout.setEnabled(true);
                    ratingView.rateButton.setText(ratingView.context.getString(R.string.about_feedback));
                    ratingView.descriptionText.setText(ratingView.context.getString(R.string.clean_result_rate_feedback));
                } else
                {
                    ratingView.bottomLayout.setEnabled(true);
                    ratingView.rateButton.setText(ratingView.context.getString(R.string.clean_result_rate_btntxt));
                    ratingView.descriptionText.setText(ratingView.context.getString(R.string.clean_result_rate_description));
                }
                ratingView.rateButton.setEnabled(true);
            }
        }
    }
}

/*
 * Drives the demo rating shown while the hand image slides over the rating bar. Each callback acts
 * only while RatingView.animating is true, so callbacks arriving after stopAnimation leave the
 * user's rating and the hidden hand alone.
 */
package net.alrevel.wifiroutersettings.rating;

import android.view.View;
import android.view.animation.Animation;

class RatingAnimationListener implements android.view.animation.Animation.AnimationListener
{

    final RatingView ratingView;

    RatingAnimationListener(RatingView ratingView)
    {
        this.ratingView = ratingView;
    }

    public void onAnimationEnd(Animation animation)
    {
        if (ratingView.animating)
        {
            ratingView.handImage.setVisibility(View.GONE);
        }
    }

    public void onAnimationRepeat(Animation animation)
    {
        if (ratingView.animating)
        {
            // Each repeat fills all five stars, then ResetRatingTask clears them 500 ms later, so
            // in every 1500 ms cycle full stars show for about the first third.
            ratingView.ratingBar.setRating(5F);
            ratingView.ratingBar.postDelayed(new ResetRatingTask(this), 500L);
        }
    }

    public void onAnimationStart(Animation animation)
    {
        if (ratingView.animating)
        {
            ratingView.ratingBar.setRating(0.0F);
            ratingView.handImage.setVisibility(View.VISIBLE);
        }
    }
}

package net.alrevel.wifiroutersettings.rating;

/**
 * Clears the demo rating half a second after it was filled.
 */
class ResetRatingTask implements Runnable
{
    final RatingAnimationListener animationListener;

    ResetRatingTask(RatingAnimationListener ratinganimationlistener)
    {
        animationListener = ratinganimationlistener;
    }

    public void run()
    {
        animationListener.ratingView.ratingBar.setRating(0.0F);
    }
}

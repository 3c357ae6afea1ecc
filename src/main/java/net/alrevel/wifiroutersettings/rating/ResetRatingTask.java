package net.alrevel.wifiroutersettings.rating;

/**
 * Clears the demo rating half a second after it was filled, unless the user has rated since.
 */
class ResetRatingTask implements Runnable
{
    final RatingAnimationListener animationListener;

    ResetRatingTask(RatingAnimationListener animationListener)
    {
        this.animationListener = animationListener;
    }

    public void run()
    {
        if (animationListener.ratingView.animating)
            animationListener.ratingView.ratingBar.setRating(0.0F);
    }
}

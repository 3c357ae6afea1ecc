/*
 * Runnable that RatingView posts to the hand image so startAnimation runs on the UI thread after
 * layout.
 */
package net.alrevel.wifiroutersettings.rating;

class StartAnimationTask implements Runnable
{
    final RatingView ratingView;

    StartAnimationTask(RatingView ratingView)
    {
        this.ratingView = ratingView;
    }

    public void run()
    {
        ratingView.startAnimation();
    }
}

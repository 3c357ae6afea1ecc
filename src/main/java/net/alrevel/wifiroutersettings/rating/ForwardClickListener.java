/*
 * Relays taps on RatingView's close image to whichever close listener RatingView holds at tap
 * time, read fresh on each click.
 */
package net.alrevel.wifiroutersettings.rating;

import android.view.View;

class ForwardClickListener implements android.view.View.OnClickListener
{
    final RatingView ratingView;

    ForwardClickListener(RatingView ratingView)
    {
        this.ratingView = ratingView;
    }

    public void onClick(View view)
    {
        // When no close listener was set, as with a RatingView used outside RatingDialog, the tap
        // does nothing.
        if (ratingView.closeListener != null)
        {
            ratingView.closeListener.onClick(view);
        }
    }
}

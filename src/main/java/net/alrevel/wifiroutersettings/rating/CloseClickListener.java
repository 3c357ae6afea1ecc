/*
 * Dismisses the owning RatingDialog when a tap on the close image reaches it through RatingView's
 * close listener.
 */
package net.alrevel.wifiroutersettings.rating;

import android.view.View;

class CloseClickListener implements android.view.View.OnClickListener
{
    final RatingDialog dialog;

    CloseClickListener(RatingDialog dialog)
    {
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
    }
}

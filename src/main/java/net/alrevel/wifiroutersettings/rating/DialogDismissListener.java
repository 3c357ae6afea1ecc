/*
 * Registered as RatingDialog's dismiss listener; its callback takes no action, so dismissing the
 * dialog triggers nothing further from this class.
 */
package net.alrevel.wifiroutersettings.rating;

import android.content.DialogInterface;

class DialogDismissListener implements android.content.DialogInterface.OnDismissListener
{
    final RatingDialog dialog;

    DialogDismissListener(RatingDialog dialog)
    {
        this.dialog = dialog;
    }

    public void onDismiss(DialogInterface dialogInterface)
    {
    }
}

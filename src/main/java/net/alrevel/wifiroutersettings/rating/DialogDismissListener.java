package net.alrevel.wifiroutersettings.rating;

import android.content.DialogInterface;

/**
 * Runs on dismiss; currently does nothing.
 */
class DialogDismissListener implements android.content.DialogInterface.OnDismissListener
{
    final RatingDialog dialog;

    DialogDismissListener(RatingDialog dialog1)
    {
        dialog = dialog1;
    }

    public void onDismiss(DialogInterface dialoginterface)
    {
    }
}

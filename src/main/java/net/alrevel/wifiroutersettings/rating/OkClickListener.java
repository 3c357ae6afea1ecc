/*
 * Dismisses the owning RatingDialog once SubmitClickListener has saved its preference and started
 * the email or store launch.
 */
package net.alrevel.wifiroutersettings.rating;

import android.view.View;

class OkClickListener implements android.view.View.OnClickListener {
    final RatingDialog dialog;

    OkClickListener(RatingDialog dialog)
    {
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
    }
}

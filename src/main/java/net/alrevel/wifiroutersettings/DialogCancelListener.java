/*
 * Dialog button handler that cancels the dialog whose button was pressed, whichever button that
 * is.
 */
package net.alrevel.wifiroutersettings;

import android.content.DialogInterface;

class DialogCancelListener implements android.content.DialogInterface.OnClickListener {
    final RouterFragment owner;

    DialogCancelListener(RouterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

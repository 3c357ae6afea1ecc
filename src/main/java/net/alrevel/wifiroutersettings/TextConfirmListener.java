/*
 * Dialog confirm handler that stores the typed text in the fragment's currentUrl, then calls
 * saveAndClose, so that call runs with the new value already set.
 */
package net.alrevel.wifiroutersettings;

import android.content.DialogInterface;
import android.widget.EditText;

class TextConfirmListener implements android.content.DialogInterface.OnClickListener {

    final RouterFragment owner;
    final EditText input;

    TextConfirmListener(RouterFragment owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.currentUrl = input.getText().toString();
        owner.saveAndClose();
    }
}

/*
 * Negative-button listener for the login dialog: a click cancels the HttpAuthHandler it was built
 * with, so the WebView's pending authentication challenge ends without credentials.
 */
package net.alrevel.wifiroutersettings;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;

class AuthCancelListener implements DialogInterface.OnClickListener {

    final HttpAuthHandler handler;
    final RouterFragment fragment;

    AuthCancelListener(RouterFragment fragment, HttpAuthHandler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.handler.cancel();
    }
}

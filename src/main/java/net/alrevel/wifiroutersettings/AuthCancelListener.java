package net.alrevel.wifiroutersettings;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;

/**
 * Negative button of the login dialog. It refuses the pending HTTP auth challenge.
 */
class AuthCancelListener implements DialogInterface.OnClickListener {

    final HttpAuthHandler handler;
    final RouterFragment fragment;

    AuthCancelListener(RouterFragment paramRouterFragment, HttpAuthHandler paramHttpAuthHandler) {
        this.fragment = paramRouterFragment;
        this.handler = paramHttpAuthHandler;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.handler.cancel();
    }
}

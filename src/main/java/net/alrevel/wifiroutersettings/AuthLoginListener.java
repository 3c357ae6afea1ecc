/*
 * Positive-button listener for the login dialog. On click it reads the two text fields and answers
 * the WebView's pending challenge with them. The host and realm come from that challenge. The
 * username and password passed in are kept as fields, but the click uses only the typed text.
 */
package net.alrevel.wifiroutersettings;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;

class AuthLoginListener implements DialogInterface.OnClickListener {

    final String host;
    final HttpAuthHandler handler;
    final EditText nameText;
    final EditText passwordText;
    final String realm;
    final String password;
    final RouterFragment fragment;
    final String username;

    AuthLoginListener(RouterFragment fragment, EditText nameText, EditText passwordText, String host, String realm, String username, String password, HttpAuthHandler handler) {
        this.handler = handler;
        this.host = host;
        this.nameText = nameText;
        this.passwordText = passwordText;
        this.fragment = fragment;
        this.realm = realm;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is read at click time, so edits made while the dialog is open count; an empty
        // field sends an empty string as the credential.
        String httpUser = this.nameText.getText().toString();
        String httpPass = this.passwordText.getText().toString();
        // The typed values are stored for the host and realm, and answer the challenge.
        fragment.webView.setHttpAuthUsernamePassword(this.host, this.realm, httpUser, httpPass);
        this.handler.proceed(httpUser, httpPass);
    }
}

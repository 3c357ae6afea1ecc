package net.alrevel.wifiroutersettings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

/**
 * Menu action that reloads the WebView's current page in an external browser.
 */
class OpenInBrowserListener implements MenuItem.OnMenuItemClickListener {

    final RouterFragment fragment;

    OpenInBrowserListener(RouterFragment router) {
        this.fragment = router;
    }

    public boolean onMenuItemClick(MenuItem item) {

        // Copies the page actually shown, so a later save uses the page reached by navigation.
        fragment.currentUrl = fragment.webView.getUrl();
        Uri uri = Uri.parse(fragment.currentUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Chrome is tried first. If it is missing, the package pin is dropped and any handler can
        // take the intent; with no browser at all, nothing happens.
        intent.setPackage("com.android.chrome");

        try {
            fragment.getActivity().startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // Chrome browser presumably not installed, so allow user to choose instead
            intent.setPackage(null);
            try {
                fragment.getActivity().startActivity(intent);
            } catch (ActivityNotFoundException noBrowser) {
            }
        }
        // Returning false lets other handlers for the item still run.
        return false;
    }
}

/*
 * Menu handler that copies the WebView's current URL into the fragment's currentUrl, then calls
 * saveAndClose; returning false leaves the click unconsumed.
 */
package net.alrevel.wifiroutersettings;

import android.view.MenuItem;

class UrlMenuClickListener implements MenuItem.OnMenuItemClickListener {
    final RouterFragment owner;

    UrlMenuClickListener(RouterFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        owner.currentUrl = owner.webView.getUrl();
        owner.saveAndClose();
        return false;
    }
}

/*
 * Opens the owning RouterFragment's manual IP dialog when a menu item is clicked, returning false
 * so the click is not marked consumed.
 */
package net.alrevel.wifiroutersettings;

import android.view.MenuItem;

class ActionMenuClickListener implements MenuItem.OnMenuItemClickListener {

    final RouterFragment owner;

    ActionMenuClickListener(RouterFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        owner.showManualIpDialog();
        return false;
    }
}

package net.alrevel.wifiroutersettings;

import android.view.View;

class DropDownClickListener implements View.OnClickListener {
  final RouterToolsFragment owner;
  final View anchorView;

  DropDownClickListener(RouterToolsFragment aThis, View vv) {
    owner = aThis;
    anchorView = vv;
  }

  /**
   * Toggles the drop-down: the first tap shows the history and the next one dismisses it, tracked
   * by owner.ready.
   */
  @Override
  public void onClick(View v) {
    if (owner.ready) {
      owner.hostInput.dismissDropDown();
      owner.ready = false;
    } else if (owner.hostHistory.size() > 0) {
      float dpi = owner.getResources().getDisplayMetrics().density;

      if (owner.hostHistory.size() == 1) {
        // Converts 70dp per entry to pixels, rounding to nearest; e.g. density 2.0 gives 140 px.
        owner.hostInput.setDropDownHeight((int) (70 * dpi + 0.5f));
      }
      if (owner.hostHistory.size() == 2) {
        owner.hostInput.setDropDownHeight((int) (140 * dpi + 0.5f));
      }
      if (owner.hostHistory.size() > 2) {
        owner.setupLayoutListener(anchorView);
      }
      owner.hostInput.showDropDown();
      owner.ready = true;
    }
  }
}

/*
 * Click handler that opens or closes the host-history drop-down of its RouterToolsFragment, sizing
 * it to the number of history entries before showing it; with an empty history a tap does nothing.
 */
package net.alrevel.wifiroutersettings;

import android.view.View;

class DropDownClickListener implements View.OnClickListener {
  final RouterToolsFragment owner;
  final View anchorView;

  DropDownClickListener(RouterToolsFragment owner, View anchorView) {
    this.owner = owner;
    this.anchorView = anchorView;
  }

  /**
   * Toggles the drop-down: the first tap shows the history and the next one dismisses it, tracked
   * by owner.dropDownShown.
   */
  @Override
  public void onClick(View v) {
    if (owner.dropDownShown) {
      owner.hostInput.dismissDropDown();
      owner.dropDownShown = false;
    } else if (owner.hostHistory.size() > 0) {
      float density = owner.getResources().getDisplayMetrics().density;

      // One entry gets 70 dp and two get 140 dp, scaled by density and rounded, e.g. 70 × 2.0 +
      // 0.5 gives 140 px; more entries are sized by owner.fitDropDownHeight against anchorView.
      if (owner.hostHistory.size() == 1) {
        owner.hostInput.setDropDownHeight((int) (70 * density + 0.5f));
      }
      if (owner.hostHistory.size() == 2) {
        owner.hostInput.setDropDownHeight((int) (140 * density + 0.5f));
      }
      if (owner.hostHistory.size() > 2) {
        owner.fitDropDownHeight(anchorView);
      }
      owner.hostInput.showDropDown();
      owner.dropDownShown = true;
    }
  }
}

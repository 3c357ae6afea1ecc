/*
 * Watches the host input text and shows the fragment's clear button only once two or more
 * characters are typed, widening the input's right padding while the button is visible.
 */
package net.alrevel.wifiroutersettings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
  final RouterToolsFragment owner;

  SearchTextWatcher(RouterToolsFragment owner) {
    this.owner = owner;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Decided on the current length alone, so deleting back to one character or an empty field
    // hides the button again.
    if (s.length() >= 2) {
      owner.clearButton.setVisibility(View.VISIBLE);
      int padding = owner.toPixels(8);
      int rightPadding = owner.toPixels(28);
      owner.hostInput.setPadding(padding, padding, rightPadding, padding);
    } else {
      owner.clearButton.setVisibility(View.GONE);
      int padding = owner.toPixels(8);
      owner.hostInput.setPadding(padding, padding, padding, padding);
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
  }
}

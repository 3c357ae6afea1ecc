/*
 * Scrolls its ScrollView to the top when run; PingTask posts one to the UI thread for each ping
 * output line.
 */
package net.alrevel.wifiroutersettings;

import android.view.View;
import android.widget.ScrollView;

class ScrollToTopRunnable implements Runnable {
  final PingTask owner;
  final ScrollView scrollView;

  ScrollToTopRunnable(PingTask owner, ScrollView scrollView) {
    this.owner = owner;
    this.scrollView = scrollView;
  }

  @Override
  public void run() {
    scrollView.fullScroll(View.FOCUS_UP);

  }
}

/*
 * Run on the UI thread once per ping output line: shows the output snapshot in the fragment's
 * result view and, at the second line, calls saveHost.
 */
package net.alrevel.wifiroutersettings;

class PingProgressRunnable implements Runnable {
  final PingTask owner;
  final int lineCount;
  final CharSequence output;

  PingProgressRunnable(PingTask owner, int lineCount, CharSequence output) {
    this.owner = owner;
    this.lineCount = lineCount;
    this.output = output;
  }

  @Override
  public void run() {
    owner.owner.resultView.setText(output);
    if (lineCount == 2) {
      owner.owner.saveHost();
    }
  }
}

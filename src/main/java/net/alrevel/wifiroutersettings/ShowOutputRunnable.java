/*
 * Puts a given output snapshot into the fragment's result view; PingTask posts one with its
 * heading before reading ping lines.
 */
package net.alrevel.wifiroutersettings;

class ShowOutputRunnable implements Runnable {
  final PingTask owner;
  final CharSequence output;

  ShowOutputRunnable(PingTask owner, CharSequence output) {
    this.owner = owner;
    this.output = output;
  }

  @Override
  public void run() {
    owner.owner.resultView.setText(output);
  }
}

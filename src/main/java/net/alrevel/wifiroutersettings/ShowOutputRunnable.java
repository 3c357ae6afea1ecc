package net.alrevel.wifiroutersettings;

class ShowOutputRunnable implements Runnable {
  final PingTask owner;
  final CharSequence output;

  ShowOutputRunnable(PingTask aThis, CharSequence output) {
    owner = aThis;
    this.output = output;
  }

  /**
   * Posted to the UI thread because resultView may only be touched from there.
   */
  @Override
  public void run() {
    owner.owner.resultView.setText(output);
  }
}

package net.alrevel.wifiroutersettings;

class ShowOutputRunnable implements Runnable {
  final PingTask owner;

  ShowOutputRunnable(PingTask aThis) {
    owner = aThis;
  }

  /**
   * Posted to the UI thread because resultView may only be touched from there.
   */
  @Override
  public void run() {
    owner.owner.resultView.setText(owner.owner.pingOutput);
  }
}

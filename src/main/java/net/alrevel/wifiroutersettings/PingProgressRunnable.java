package net.alrevel.wifiroutersettings;

class PingProgressRunnable implements Runnable {
  final PingTask owner;
  final int lineCount;

  PingProgressRunnable(PingTask aThis, int lineCount) {
    owner = aThis;
    this.lineCount = lineCount;
  }

  @Override
  public void run() {
    owner.owner.resultView.setText(owner.owner.pingOutput);
    if (lineCount == 2) {
      owner.owner.saveHost();
    }
  }
}

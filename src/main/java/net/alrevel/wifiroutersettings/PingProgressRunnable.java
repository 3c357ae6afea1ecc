package net.alrevel.wifiroutersettings;

class PingProgressRunnable implements Runnable {
  final PingTask owner;
  final int lineCount;
  final CharSequence output;

  PingProgressRunnable(PingTask aThis, int lineCount, CharSequence output) {
    owner = aThis;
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

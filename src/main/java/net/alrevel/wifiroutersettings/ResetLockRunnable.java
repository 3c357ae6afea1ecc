package net.alrevel.wifiroutersettings;

/**
 * Posted 2000 ms after the first BACK on the home screen: disarms the exit again.
 */
class ResetLockRunnable implements Runnable {
  final MainActivity owner;

  ResetLockRunnable(MainActivity aThis) {
    owner = aThis;
  }

  @Override
  public void run() {
    owner.backPressedOnce = false;
  }
}

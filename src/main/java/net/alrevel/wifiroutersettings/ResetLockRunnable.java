package net.alrevel.wifiroutersettings;

/**
 * Posted 2000 ms after the first BACK on the home screen: disarms the exit again.
 */
class ResetLockRunnable implements Runnable {
  final MainActivity owner;

  ResetLockRunnable(MainActivity owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    // The next BACK on the home screen shows the toast again instead of exiting.
    owner.backPressedOnce = false;
  }
}

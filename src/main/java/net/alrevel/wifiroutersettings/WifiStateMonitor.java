/*
 * Broadcast receiver that signs itself up for connectivity changes in its constructor, so creating
 * it is enough to start it. On each change it shows the no-Wi-Fi toast when no network is active
 * or the active one is not Wi-Fi.
 */
package net.alrevel.wifiroutersettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Registered with the activity for connectivity changes; warns whenever the active network is not
 * Wi-Fi.
 */
class WifiStateMonitor extends BroadcastReceiver {
  final MainActivity owner;

  WifiStateMonitor(MainActivity owner) {
    this.owner = owner;
    owner.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
    if (networkInfo == null || networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
      Toast.makeText(context, context.getString(R.string.noWifiText), Toast.LENGTH_SHORT).show();
    }
  }
}

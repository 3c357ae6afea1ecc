package net.alrevel.wifiroutersettings;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

/**
 * Addresses of the Wi-Fi connection, read from WifiManager.
 */
public class NetworkUtils {

  private static WifiManager wifiManager(Context context) {
    // The application context keeps the WifiManager from holding on to an activity.
    return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
  }

  /**
   * The device's Wi-Fi IPv4 address, dotted ("0.0.0.0" without Wi-Fi).
   */
  public static String getLocalAddress(Context context) {
    return Formatter.formatIpAddress(wifiManager(context).getConnectionInfo().getIpAddress());
  }

  /**
   * DhcpInfo's fields in its own order: dns1, dns2, gateway, ipAddress, leaseDuration (seconds),
   * netmask, serverAddress; null when there is no DHCP lease.
   */
  public static String[] getDhcpAddresses(Context context) {
    DhcpInfo dhcp = wifiManager(context).getDhcpInfo();
    // An ipAddress of 0 means there is no lease yet.
    if (dhcp == null || dhcp.ipAddress == 0) return null;
    return new String[]{
        Formatter.formatIpAddress(dhcp.dns1),
        Formatter.formatIpAddress(dhcp.dns2),
        Formatter.formatIpAddress(dhcp.gateway),
        Formatter.formatIpAddress(dhcp.ipAddress),
        String.valueOf(dhcp.leaseDuration),
        Formatter.formatIpAddress(dhcp.netmask),
        Formatter.formatIpAddress(dhcp.serverAddress)};
  }

  /**
   * The two usual router addresses of the device's /24 network: a.b.c.1 and a.b.c.254; null
   * without a Wi-Fi address.
   */
  public static String[] getGatewayAddresses(Context context) {
    int ip = wifiManager(context).getConnectionInfo().getIpAddress();
    if (ip == 0) return null;
    String address = Formatter.formatIpAddress(ip);
    String network = address.substring(0, address.lastIndexOf('.') + 1);
    return new String[]{network + "1", network + "254"};
  }
}

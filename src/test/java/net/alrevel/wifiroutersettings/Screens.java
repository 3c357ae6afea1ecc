/*
 * Shared helpers for the Robolectric checks. start builds MainActivity through its full lifecycle,
 * and open selects a drawer item, then idles the main looper so the chosen screen is shown. wifi
 * and noWifi write connectivity, Wi-Fi and DHCP state into the shadows of the system services;
 * callers use them before start so the screens read the faked state. waitFor polls a condition
 * while running the looper, for results posted from background threads. find walks a view tree.
 */
package net.alrevel.wifiroutersettings;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.function.BooleanSupplier;

/** Test helper: starts the app, opens drawer items, sets the Wi-Fi state through the shadows. */
final class Screens {
    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void open(MainActivity activity, int navItemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Runs the drawer item's handler as a tap would; idling then runs whatever the handler
        // posted.
        nav.getMenu().performIdentifierAction(navItemId, 0);
        shadowOf(getMainLooper()).idle();
    }

    static int address(String dotted) throws Exception {
        byte[] b = InetAddress.getByName(dotted).getAddress();
        return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
    }

    /** Connects Wi-Fi: the device at ip, DHCP gateway and server as given, netmask /24. */
    static void wifi(String ip, String gateway, String server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is reported as connected Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(ip));
        shadowOf(wm).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = address(ip);
        dhcp.gateway = address(gateway);
        dhcp.serverAddress = address(server);
        // Netmask, DNS servers and lease are fixed, and the router info check expects exactly
        // these values.
        dhcp.netmask = address("255.255.255.0");
        dhcp.dns1 = address("8.8.8.8");
        dhcp.dns2 = address("1.1.1.1");
        dhcp.leaseDuration = 86400;
        shadowOf(wm).setDhcpInfo(dhcp);
    }

    /** Mobile data only: no Wi-Fi connection and no DHCP info. */
    static void noWifi() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Null DHCP info alongside a mobile network.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(null);
    }

    /** Runs the main looper until the condition holds (background threads post to it). */
    static void waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        // The condition is checked before each sleep, so one already true returns at once; the
        // final assert fails with "timed out" if it is still false.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The first view of the given type under root. */
    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, root before children, children in order; returns null when no view matches.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}

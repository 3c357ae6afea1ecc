/*
 * Checks the router info screen's text. With Wi-Fi faked through Screens, each DHCP value must
 * appear as its own labelled line. Without Wi-Fi, the whole text must be the no-Wi-Fi string.
 */
package net.alrevel.wifiroutersettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouterInfoFragmentTest {

    @Test
    public void showsEveryWifiValueUnderItsLabel() throws Exception {
        Screens.wifi("10.0.0.23", "10.0.0.138", "10.0.0.2");
        MainActivity activity = Screens.start();
        Screens.open(activity, R.id.nav_router_info);
        String info = ((TextView) activity.findViewById(R.id.infoText)).getText().toString();
        // The values follow from Screens.wifi: a /24 netmask, fixed DNS servers and an
        // 86400-second lease.
        String[] lines = {"IP address: 10.0.0.23", "Gateway: 10.0.0.138", "DHCP server: 10.0.0.2",
                "Netmask: 255.255.255.0", "DNS 1: 8.8.8.8", "DNS 2: 1.1.1.1", "Lease: 86400 s",
                "Router addresses: 10.0.0.1, 10.0.0.254"};
        for (String line : lines)
            assertTrue(info, info.contains(line + "\n") || info.endsWith(line));
    }

    @Test
    public void withoutWifiShowsTheNoWifiText() {
        Screens.noWifi();
        MainActivity activity = Screens.start();
        Screens.open(activity, R.id.nav_router_info);
        assertEquals(activity.getString(R.string.noWifiText),
                ((TextView) activity.findViewById(R.id.infoText)).getText().toString());
    }
}

/*
 * Robolectric tests of MainActivity's navigation. They cover the fragment and toolbar title each
 * drawer item yields, the intents for Wi-Fi, hotspot and sharing, the two-press BACK exit with its
 * 2000 ms window, and the toast on losing Wi-Fi. Each test starts the activity through Screens and
 * opens drawer items through Screens.open.
 */
package net.alrevel.wifiroutersettings;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static CharSequence title(MainActivity activity) {
        // Titles are read from the toolbar, where each screen's setTitle ends up.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle();
    }

    @Test
    public void startShowsHomeChecksItAndAsksForLocation() {
        MainActivity activity = Screens.start();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof HomeFragment);
        assertTrue(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_home_page).isChecked());
        // Starting the activity requests coarse location and nothing else.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivity activity = Screens.start();
        int[] items = {R.id.nav_router_settings, R.id.nav_router_passwords, R.id.nav_router_info,
                R.id.nav_router_tools, R.id.nav_password_tools, R.id.nav_home_page};
        int[] titles = {R.string.router_settings, R.string.router_passwords, R.string.router_info,
                R.string.router_tools, R.string.password_tools, R.string.app_name};
        // Items and titles are paired by index; the home page comes last, so the loop ends back on
        // the start screen.
        for (int i = 0; i < items.length; i++) {
            Screens.open(activity, items[i]);
            assertEquals(activity.getString(titles[i]), title(activity));
        }
        Screens.open(activity, R.id.nav_about_app);
        assertTrue(activity.currentFragment instanceof AboutFragment);

        // The Wi-Fi item starts the network picker by action, while the hotspot item names the
        // settings activity directly.
        Screens.open(activity, R.id.nav_wifi_set);
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(activity).getNextStartedActivity().getAction());
        Screens.open(activity, R.id.nav_hotspot_set);
        assertEquals("com.android.settings.TetherSettings",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // a device whose settings app lacks that screen
        shadowOf(activity.getApplication()).checkActivities(true);
        Screens.open(activity, R.id.nav_hotspot_set);
        assertEquals("Hotspot settings are not available on this device.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backGoesHomeThenArmsTheExit() {
        MainActivity activity = Screens.start();
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit.", ShadowToast.getTextOfLatestToast());
        // Waiting past 2000 ms lets ResetLockRunnable disarm the exit armed by the first press.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2001));
        Screens.open(activity, R.id.nav_router_info);
        // Away from home, BACK returns to the home screen instead of arming the exit.
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.currentFragment instanceof HomeFragment);
        assertEquals(activity.getString(R.string.app_name), title(activity));

        activity.onBackPressed();
        assertEquals("Please click BACK again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // after 2 s the exit is disarmed again
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2001));
        // Clears earlier toasts so the next assertion sees the one from this press.
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A second press inside the 2000 ms window finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareOffersAChooserWithTheAppLink() {
        MainActivity activity = Screens.start();
        Screens.open(activity, R.id.nav_share_app);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The text is passed as the assertion message so that a failure shows it.
        assertTrue(text, text.contains(activity.getString(R.string.app_name)) && text.contains("net.alrevel.wifiroutersettings"));
    }

    @Test
    public void losingWifiShowsAToast() throws Exception {
        Screens.wifi("10.0.0.23", "10.0.0.138", "10.0.0.2");
        MainActivity activity = Screens.start();
        // Drops toasts from start-up so only the one caused by the broadcast is checked.
        ShadowToast.reset();
        Screens.noWifi();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered on the main looper, so it is idled before the toast is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(activity.getString(R.string.noWifiText), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Robolectric checks of the router settings screen, which shows a router page in a WebView.
 * openOnWifi fakes a Wi-Fi connection through Screens before the activity starts, so the screen
 * sees a known device IP, gateway and DHCP server. The checks drive the screen by calling the
 * WebView's client directly with load errors and auth requests, tapping toolbar items by title,
 * and idling the main looper so posted work runs. Refresh and the manual IP dialog both write the
 * "ManualIP" preference. The IP input filter is also checked on its own.
 */
package net.alrevel.wifiroutersettings;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.view.Menu;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class RouterFragmentTest {

    private MainActivity openOnWifi() throws Exception {
        // Device, gateway and DHCP server get three different addresses, so the fallback order
        // shows which source each try comes from.
        Screens.wifi("10.0.0.23", "10.0.0.138", "10.0.0.2");
        MainActivity activity = Screens.start();
        Screens.open(activity, R.id.nav_router_settings);
        return activity;
    }

    private static WebView webView(MainActivity activity) {
        return activity.findViewById(R.id.webView);
    }

    private static String shown(MainActivity activity) {
        // The shadow records the last loadUrl call; no network request is made.
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    /** Taps the router screen's menu item with this title, as the toolbar's menu does. */
    private static void tapMenu(MainActivity activity, String title) {
        // performItemAction dispatches the item as a tap would, and the looper idle afterwards
        // runs anything the handler posted.
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++)
            if (title.contentEquals(menu.getItem(i).getTitle()))
                ((MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void loadsTheGatewayAndFallsBackInOrderThenShowsHelp() throws Exception {
        MainActivity activity = openOnWifi();
        // The gateway address is loaded first.
        assertEquals("http://10.0.0.138/", shown(activity));
        // Expected order after the gateway: DHCP server, device address, then fixed router
        // addresses and a host name, one step per failed load.
        String[] next = {"http://10.0.0.2/", "http://10.0.0.23/", "http://10.0.0.254/", "http://192.168.0.1/",
                "http://192.168.0.254/", "http://192.168.1.1/", "http://192.168.1.254/", "http://tplinkwifi.net",
                "http://10.0.0.1/"};
        WebViewClient client = shadowOf(webView(activity)).getWebViewClient();
        // a failed icon leaves the page shown
        WebResourceRequest icon = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse("http://10.0.0.138/favicon.ico") : false);
        // A sub-resource error must not advance the fallback; the visibility and URL checks below
        // confirm the page stays.
        client.onReceivedError(webView(activity), icon, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_FILE_NOT_FOUND; }
            public CharSequence getDescription() { return "not found"; }
        });
        assertEquals(View.VISIBLE, webView(activity).getVisibility());
        assertEquals("http://10.0.0.138/", shown(activity));
        for (String url : next) {
            // Each connection error on the shown URL must move to the next entry of next.
            client.onReceivedError(webView(activity), WebViewClient.ERROR_CONNECT, "failed", shown(activity));
            assertEquals(url, shown(activity));
        }
        // After the list, a www host of 20 letters or digits is loaded; the regex accepts any such
        // name.
        client.onReceivedError(webView(activity), WebViewClient.ERROR_HOST_LOOKUP, "failed", shown(activity));
        assertTrue(shown(activity), shown(activity).matches("http://www\\.[0-9A-Za-z]{20}\\.com"));
        // A failure on that host ends the fallback: the WebView is hidden and help text starting
        // with the no-gateway title is shown.
        client.onReceivedError(webView(activity), WebViewClient.ERROR_HOST_LOOKUP, "failed", shown(activity));
        assertEquals(View.GONE, webView(activity).getVisibility());
        View help = activity.findViewById(R.id.noWifiText);
        assertEquals(View.VISIBLE, help.getVisibility());
        assertTrue(((android.widget.TextView) help).getText().toString().startsWith(activity.getString(R.string.no_gateway_title)));
    }

    @Test
    public void addressesInTwoSlotsDoNotLoopTheFallback() throws Exception {
        Screens.wifi("192.168.1.23", "192.168.1.1", "192.168.1.1");
        MainActivity activity = Screens.start();
        Screens.open(activity, R.id.nav_router_settings);
        WebViewClient client = shadowOf(webView(activity)).getWebViewClient();
        // Visibility is checked before ++loads, so loads equals the number of errors delivered;
        // the cap of 50 stops a looping fallback from hanging the run.
        int loads = 0;
        // Getting 11 even with the repeated address shows that repeats neither loop the walk nor
        // shorten it.
        while (webView(activity).getVisibility() == View.VISIBLE && ++loads < 50)
            client.onReceivedError(webView(activity), WebViewClient.ERROR_CONNECT, "failed", shown(activity));
        // ten slots and the random host
        assertEquals(11, loads);
    }

    @Test
    public void withoutWifiShowsTheNoWifiText() throws Exception {
        // Mobile network active and no DHCP info.
        Screens.noWifi();
        MainActivity activity = Screens.start();
        Screens.open(activity, R.id.nav_router_settings);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noWifiText).getVisibility());
        assertEquals(View.GONE, webView(activity).getVisibility());
        // The same no-Wi-Fi text is also shown as a toast.
        assertEquals(activity.getString(R.string.noWifiText), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshSavesTheShownPageAndReloadsIt() throws Exception {
        MainActivity activity = openOnWifi();
        // Loads a deeper page, so Refresh must save the URL actually shown rather than the
        // gateway.
        webView(activity).loadUrl("http://10.0.0.138/status.html");
        tapMenu(activity, "Refresh");
        // Refresh stores the full URL, path included, under ManualIP.
        assertEquals("http://10.0.0.138/status.html",
                PreferenceManager.getDefaultSharedPreferences(activity).getString("ManualIP", null));
        assertEquals("http://10.0.0.138/status.html", shown(activity));
    }

    @Test
    public void openWithBrowserTriesChromeThenAnyBrowser() throws Exception {
        MainActivity activity = openOnWifi();
        tapMenu(activity, "Open With Browser");
        // The first try names the Chrome package; without activity checking, Robolectric records
        // it even though nothing resolves it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://10.0.0.138/", intent.getDataString());
        assertEquals("com.android.chrome", intent.getPackage());

        // no Chrome: any browser
        shadowOf(activity.getApplication()).checkActivities(true);
        // Registers a browser for a plain VIEW intent on the gateway URL, so only the package-less
        // intent resolves.
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://10.0.0.138/"));
        browser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "org.example.browser";
        info.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(browser, info);
        tapMenu(activity, "Open With Browser");
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://10.0.0.138/", intent.getDataString());
        // No package: any matching browser may handle it.
        assertNull(intent.getPackage());
    }

    @Test
    public void manualIpDialogTakesOnlyAnIpv4AddressAndReloadsAtIt() throws Exception {
        MainActivity activity = openOnWifi();
        tapMenu(activity, "Manually Set Router IP");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Taken as the first EditText under the dialog's decor view.
        EditText input = Screens.find(dialog.getWindow().getDecorView(), EditText.class);
        // The field starts filled with the gateway address.
        assertEquals("10.0.0.138", input.getText().toString());
        // setText passes through the field's input filter, so the rejected "300" and "a" leave it
        // empty.
        input.setText("300");
        assertEquals("", input.getText().toString());
        input.setText("a");
        assertEquals("", input.getText().toString());
        input.setText("192.168.7.1");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("192.168.7.1", PreferenceManager.getDefaultSharedPreferences(activity).getString("ManualIP", null));
        assertEquals("http://192.168.7.1/", shown(activity));
    }

    @Test
    public void authRequestAsksForLoginAndProceedsOrCancels() throws Exception {
        MainActivity activity = openOnWifi();
        // One-slot array so the anonymous handler can record which callback ran.
        final String[] answer = new String[1];
        // Records proceed as user:password and cancel as "cancelled", so one field shows which
        // button was used.
        HttpAuthHandler handler = new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                answer[0] = username + ":" + password;
            }

            @Override
            public void cancel() {
                answer[0] = "cancelled";
            }
        };
        WebViewClient client = shadowOf(webView(activity)).getWebViewClient();
        client.onReceivedHttpAuthRequest(webView(activity), handler, "10.0.0.138", "Router");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.login_user_name)).setText("admin");
        ((EditText) dialog.findViewById(R.id.login_password)).setText("secret");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The positive button passes the typed user name and password to proceed.
        assertEquals("admin:secret", answer[0]);

        client.onReceivedHttpAuthRequest(webView(activity), handler, "10.0.0.138", "Router");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The negative button calls cancel.
        assertEquals("cancelled", answer[0]);
    }

    private static boolean accepts(String before, String typed) {
        SpannableStringBuilder dest = new SpannableStringBuilder(before);
        // Inserts typed at the end of before; under the InputFilter contract a null result means
        // the text is accepted unchanged.
        return new IpAddressFilter(null).filter(typed, 0, typed.length(), dest, before.length(), before.length()) == null;
    }

    @Test
    public void ipAddressFilterAcceptsOnlyPartialIpv4Addresses() {
        assertTrue(accepts("", "192.168.1.1"));
        assertTrue(accepts("10", "."));
        assertTrue(accepts("192.16", "8"));
        // 256 is beyond an octet's 0 to 255 range.
        assertTrue(!accepts("", "256"));
        // A fifth part is refused after four complete octets.
        assertTrue(!accepts("1.2.3.4", ".5"));
        // An empty part between two dots refuses further digits.
        assertTrue(!accepts("1..", "2"));
        assertTrue(!accepts("", "a"));
        // a deletion always passes
        assertNull(new IpAddressFilter(null).filter("", 0, 0, new SpannableStringBuilder("300"), 0, 3));
    }
}

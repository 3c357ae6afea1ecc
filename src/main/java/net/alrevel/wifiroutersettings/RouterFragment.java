/*
 * Shows the router's web admin page in a WebView by trying a list of candidate addresses in turn.
 * onCreateView fills the ten-entry urlHistory from NetworkUtils' gateway and DHCP data plus fixed
 * addresses, puts a saved manual IP or URL in the first slot, and loads it. On each main-frame
 * failure, RouterWebViewClient's onReceivedError moves slot forward and loads the next entry; when
 * none is left, it shows the no-gateway help text. HTTP auth challenges open a login dialog. The
 * options menu wires refresh, open-in-browser and manual-IP items to listener classes, and
 * saveAndClose stores an address and rebuilds the view.
 */
package net.alrevel.wifiroutersettings;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RouterFragment extends Fragment {
    /**
     * Static, so all instances share it; it supplies the characters for randomString.
     */
    static SecureRandom random = new SecureRandom();
    private View contentView;
    private ProgressBar progressBar;
    private TextView noWifiText;
    private TextView helpText;
    /**
     * isWifiConnected refreshes cm and networkInfo, and loadTheWebView reads networkInfo for the
     * welcome toast.
     */
    ConnectivityManager cm;
    NetworkInfo networkInfo;
    private OnFragmentInteractionListener listener;
    private String firstArg;
    private String secondArg;
    /**
     * Package-visible so the listener classes can reach it: AuthLoginListener stores credentials
     * on it, and OpenInBrowserListener reads its URL.
     */
    WebView webView;
    /**
     * Address being loaded. onReceivedError advances it through urlHistory, and saveAndClose
     * stores it as ManualIP.
     */
    String currentUrl;
    String gatewayUrl;
    String gatewayUrlAlt;
    /**
     * Text shown in the manual IP dialog. It is the saved ManualIP, or entry 2 of the DHCP array
     * when the saved value is neither a valid IPv4 address nor a network URL and that array is not
     * null.
     */
    String manualIp;
    String routerUrl;
    String routerUrlAlt;
    String[] gatewayAddresses;
    private String localUrl;
    /**
     * Counts loadTheWebView calls. The welcome toast appears only when the count reaches 1, the
     * first load of this fragment instance, so retries and rebuilds of the same instance show no
     * toast.
     */
    int loadCount=0;
    /**
     * Candidate addresses in the order they are tried; onCreateView replaces slot 0 with the
     * chosen start URL.
     */
    private String[] urlHistory = new String[10];
    /** Index of the slot being tried; a failed URL matches only this slot or a later one. */
    private int slot = 0;

    private void bindViews(View paramView) {
        this.webView = ((WebView) paramView.findViewById(R.id.webView));
        this.progressBar = ((ProgressBar) paramView.findViewById(R.id.progressBar));
        this.noWifiText = ((TextView) paramView.findViewById(R.id.noWifiText));
        this.helpText = ((TextView) paramView.findViewById(R.id.helpTextView));
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so it ends only through a button.
     * Each button answers the handler with either proceed or cancel, which leaves no challenge
     * pending.
     */
    private void showAuthDialog(HttpAuthHandler handler, String host, String realm, String host_alt, String username, String password) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.login_dialog, null);
        EditText nameText = (EditText) dialogView.findViewById(R.id.login_user_name);
        EditText passwordText = (EditText) dialogView.findViewById(R.id.login_password);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(nameText, InputMethodManager.SHOW_IMPLICIT);
        imm.showSoftInput(passwordText, InputMethodManager.SHOW_IMPLICIT);
        builder.setView(dialogView);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.auth_dialog_positive_btn), new AuthLoginListener(this, nameText, passwordText, host, realm, username, password, handler));
        builder.setNegativeButton(R.string.auth_dialog_negative_btn, new AuthCancelListener(this, handler));
        AlertDialog dl = builder.create();
        dl.show();
    }

    public static boolean isValidIpv4(String ip) {
        if ((ip == null) || (ip.isEmpty())) return false;
        ip = ip.trim();
        if ((ip.length() < 6) & (ip.length() > 15)) return false;
        try {
            Pattern pattern = Pattern.compile("^(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$");
            Matcher matcher = pattern.matcher(ip);
            return matcher.matches();
        } catch (PatternSyntaxException ex) {
        }
        return false;
    }

    /**
     * Pre-fills the field with manualIp and attaches IpAddressFilter to it. OK hands the field to
     * TextConfirmListener, and Cancel goes to DialogCancelListener.
     */
    final void showManualIpDialog() {
        IpAddressFilter ipFilter = new IpAddressFilter(this);
        InputFilter[] filters = {ipFilter};

        AlertDialog.Builder inputDialogBuilder = new AlertDialog.Builder(getActivity());
        inputDialogBuilder.setTitle("Enter IP Address:");
        EditText input = new EditText(getActivity());
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setFilters(filters);
        input.setText(manualIp);
        inputDialogBuilder.setView(input);
        inputDialogBuilder.setPositiveButton("OK", new TextConfirmListener( this,input));
        inputDialogBuilder.setNegativeButton("Cancel", new DialogCancelListener(this));
        inputDialogBuilder.show();
    }

    /**
     * commit writes synchronously, so the value is stored before saveAndClose rebuilds the view
     * that reads it.
     */
    private void saveManualIp(String ip) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        prefs.putString("ManualIP", ip);
        prefs.commit();
    }

    /**
     * Besides answering, this stores the active network in cm and networkInfo. When that network
     * is not Wi-Fi, it shows a toast and replaces the WebView and help text with the no-Wi-Fi
     * text. A null active network counts as not connected.
     */
    private boolean isWifiConnected() {
        cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = cm.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
            return true;
        else {
            Toast.makeText(getActivity(), getResources().getString(R.string.noWifiText), Toast.LENGTH_SHORT).show();
            webView.setVisibility(View.GONE);
            helpText.setVisibility(View.GONE);
            noWifiText.setVisibility(View.VISIBLE);
            return false;
        }
    }

    /**
     * Runs after every candidate has failed. The Wi-Fi check runs again: without Wi-Fi a second
     * toast appears and the help text comes back with the no-Wi-Fi message. The no-Wi-Fi view is
     * then filled with the no-gateway checklist either way.
     */
    private void showNoGatewayHelp() {
        noWifiText.setVisibility(View.VISIBLE);
        if (!isWifiConnected()) {
            helpText.setVisibility(View.VISIBLE);
            helpText.setText(getString(R.string.noWifiText));
            helpText.setTextColor(Color.BLACK);
        }
        noWifiText.setText(getString(R.string.no_gateway_title)
                +"\n\n\n"
                + getString(R.string.no_gateway_point_1_mark)
                + getString(R.string.no_gateway_point_1)
                + "\n\n"
                + getString(R.string.no_gateway_point_2_mark)
                + getString(R.string.no_gateway_point_2)
                + "\n\n"
                + getString(R.string.no_gateway_point_3_mark)
                + getString(R.string.no_gateway_point_3)
                + "\n\n\n"
                + getString(R.string.no_gateway_point_4)
        );
    }

    /**
     * Draws each character uniformly from the 62 digits and letters using the shared SecureRandom.
     * Example: a length of 20 gives the 20-character label of the last, made-up host that
     * onReceivedError loads.
     */
    String randomString(int length) {
        final String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++)
            sb.append(AB.charAt(random.nextInt(AB.length())));
        return sb.toString();
    }

    public void saveAndClose() {
        saveManualIp(currentUrl);
        FragmentTransaction fragTrans = getFragmentManager().beginTransaction();
        fragTrans.detach(this);
        fragTrans.attach(this);
        fragTrans.commit();
    }

    @JavascriptInterface
    public void loadTheWebView(String paramString) {
        // Settings and a fresh RouterWebViewClient are applied on every call, including each retry
        // from onReceivedError, before the URL is loaded.
        loadCount++;
        WebSettings localWebSettings = webView.getSettings();
        localWebSettings.setJavaScriptEnabled(true);
        localWebSettings.setLoadWithOverviewMode(true);
        localWebSettings.setUseWideViewPort(true);
        localWebSettings.setBuiltInZoomControls(true);
        localWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new RouterWebViewClient());
        // networkInfo is whatever isWifiConnected last stored.
        if ((networkInfo != null) && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) && (loadCount < 2))
            Toast.makeText(getActivity(), getString(R.string.welcome_message) +" \n In most cases", Toast.LENGTH_SHORT).show();
        webView.loadUrl(paramString);
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener; any other host makes the attach
        // throw.
        if ((context instanceof OnFragmentInteractionListener)) {
            this.listener = ((OnFragmentInteractionListener) context);
            return;
        }
        throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
    }

    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        if (getArguments() != null) {
            this.firstArg = getArguments().getString("param1");
            this.secondArg = getArguments().getString("param2");
        }
        setHasOptionsMenu(true);
    }

    public void onCreateOptionsMenu(Menu paramMenu, MenuInflater paramMenuInflater) {
        super.onCreateOptionsMenu(paramMenu, paramMenuInflater);
        // Clearing drops any items already added to this menu, so only the three items below
        // remain.
        paramMenu.clear();
        MenuItem refreshItem = paramMenu.add("Refresh");
        MenuItem openWithBrowserItem = paramMenu.add("Open With Browser");
        MenuItem setRouterIP = paramMenu.add("Manually Set Router IP");
        refreshItem.setOnMenuItemClickListener(new UrlMenuClickListener(this));
        setRouterIP.setOnMenuItemClickListener(new ActionMenuClickListener(this));
        openWithBrowserItem.setOnMenuItemClickListener(new OpenInBrowserListener(this));
    }

    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        this.contentView = paramLayoutInflater.inflate(R.layout.fragment_router, paramViewGroup, false);
        setHasOptionsMenu(true);
        getActivity().setTitle(getResources().getString(R.string.router_settings));
        // Candidate built from the device's own address as returned by NetworkUtils.
        localUrl = "http://" + NetworkUtils.getLocalAddress(getActivity()) + "/";

        String[] dhcpAddresses = NetworkUtils.getDhcpAddresses(getActivity());
        // Check for dhcpAddresses = null
        if (dhcpAddresses != null) {
            gatewayUrl = ("http://" + dhcpAddresses[2] + "/");
            gatewayUrlAlt = ("http://" + dhcpAddresses[6] + "/");
        } else {
            gatewayUrl = ("http://192.168.0.1/");
            gatewayUrlAlt = ("http://192.168.0.254/");
        }

        gatewayAddresses = NetworkUtils.getGatewayAddresses(getActivity());
        // Check for gatewayAddresses = null
        if (gatewayAddresses != null) {
            routerUrl = ("http://" + gatewayAddresses[0] + "/");
            routerUrlAlt = ("http://" + gatewayAddresses[1] + "/");
        } else {
            routerUrl = "http://192.168.0.1/";
            routerUrlAlt = "http://192.168.1.1/";
        }
        // Try order: the DHCP candidates, the local address, routerUrlAlt, four fixed addresses, a
        // fixed host name, and routerUrl last. An address can appear twice, for example a fallback
        // gatewayUrl equals entry 4, and the slot guard in onReceivedError still walks each entry
        // once.
        urlHistory[0] = gatewayUrl;
        urlHistory[1] = gatewayUrlAlt;
        urlHistory[2] = localUrl;
        urlHistory[3] = routerUrlAlt;
        urlHistory[4] = "http://192.168.0.1/";
        urlHistory[5] = "http://192.168.0.254/";
        urlHistory[6] = "http://192.168.1.1/";
        urlHistory[7] = "http://192.168.1.254/";
        urlHistory[8] = "http://tplinkwifi.net";
        urlHistory[9] = routerUrl;
        bindViews(this.contentView);
        helpText.setText(getString(R.string.help_message));
        // Called for its side effects: it sets networkInfo and shows the no-Wi-Fi text when
        // needed. Loading goes ahead either way.
        isWifiConnected();
        currentUrl = urlHistory[0];
        manualIp = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("ManualIP", null);
        if (isValidIpv4(manualIp))
            currentUrl = "http://" + manualIp + "/";

        if (URLUtil.isNetworkUrl(manualIp))
            currentUrl = manualIp;
        else if (dhcpAddresses != null && !isValidIpv4(manualIp))
            manualIp = dhcpAddresses[2];

        // Slot 0 holds the URL actually loaded, so its failure matches the first branch of
        // onReceivedError. slot is reset because saveAndClose runs this method again on the same
        // instance.
        urlHistory[0] = currentUrl;
        slot = 0;
        loadTheWebView(currentUrl);
        return this.contentView;
    }

    /**
     * The WebView is destroyed in both teardown callbacks, because the view can be torn down
     * without the fragment being destroyed, as with the detach in saveAndClose.
     */
    public void onDestroy() {
        super.onDestroy();
        if (this.webView != null) this.webView.destroy();
    }

    public void onDestroyView() {
        super.onDestroyView();
        if (this.webView != null) this.webView.destroy();
    }

    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    public interface OnFragmentInteractionListener {
    }

    private class RouterWebViewClient extends WebViewClient {
        private RouterWebViewClient() {
        }

        /**
         * The progress bar stays visible from the start of each load until its page finishes.
         */
        public void onPageFinished(WebView paramWebView, String paramString) {
            super.onPageFinished(paramWebView, paramString);
            progressBar.setVisibility(View.GONE);
        }

        public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
            super.onPageStarted(paramWebView, paramString, paramBitmap);
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Example: with slot 0, a failure of urlHistory[0] sets slot to 1 and loads urlHistory[1].
         * When urlHistory[9] fails, the made-up host is loaded with slot still 9, and its failure
         * matches nothing.
         */
        @SuppressWarnings("deprecation")
        public void onReceivedError(WebView paramWebView, int errorCode, String errorDescription, String errorUrl) {
            // Each failed URL advances to the next slot; a URL that is also in an earlier slot
            // still counts as the slot being tried. After slot 9 fails, a random host is
            // loaded; its expected failure matches no slot and lands in the else branch, which
            // ends the chain with the help screen.
            if (slot <= 0 && errorUrl.equals(urlHistory[0]))
                currentUrl = urlHistory[slot = 1];
            else if (slot <= 1 && errorUrl.equals(urlHistory[1]))
                currentUrl = urlHistory[slot = 2];
            else if (slot <= 2 && errorUrl.equals(urlHistory[2]))
                currentUrl = urlHistory[slot = 3];
            else if (slot <= 3 && errorUrl.equals(urlHistory[3]))
                currentUrl = urlHistory[slot = 4];
            else if (slot <= 4 && errorUrl.equals(urlHistory[4]))
                currentUrl = urlHistory[slot = 5];
            else if (slot <= 5 && errorUrl.equals(urlHistory[5]))
                currentUrl = urlHistory[slot = 6];
            else if (slot <= 6 && errorUrl.equals(urlHistory[6]))
                currentUrl = urlHistory[slot = 7];
            else if (slot <= 7 && errorUrl.equals(urlHistory[7]))
                currentUrl = urlHistory[slot = 8];
            else if (slot <= 8 && errorUrl.equals(urlHistory[8]))
                currentUrl = urlHistory[slot = 9];
            else if (slot <= 9 && errorUrl.equals(urlHistory[9]))
                currentUrl = "http://www." + randomString(20) + ".com";
            else {
                // The chain ends here: state is reset so a later load starts from slot 0, and the
                // WebView is hidden behind the help text. Any main-frame failure of a URL that
                // matches no entry at or after the current slot, such as a link the user followed,
                // also ends here.
                currentUrl = urlHistory[0];
                slot = 0;
                paramWebView.setVisibility(View.GONE);
                showNoGatewayHelp();
                super.onReceivedError(paramWebView, errorCode, errorDescription, errorUrl);
                return;
            }
            loadTheWebView(currentUrl);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Redirect to deprecated method, so you can use it in all SDK versions. Only the page
            // itself counts; a failed icon or script leaves the page shown.
            if (request.isForMainFrame())
                onReceivedError(view,
                        error.getErrorCode(),
                        error.getDescription().toString(),
                        request.getUrl().toString());
        }

        /**
         * Host and realm come from the challenge; no stored credentials are passed to the dialog.
         */
        public void onReceivedHttpAuthRequest(WebView paramWebView, HttpAuthHandler paramHttpAuthHandler, String paramString1, String paramString2) {
            showAuthDialog(paramHttpAuthHandler, paramString1, paramString2, null, null, null);
        }

        /**
         * Every link is loaded inside this WebView instead of being handed to another app;
         * returning true tells the WebView that this method started the load itself.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            progressBar.setVisibility(View.VISIBLE);
            String url = String.valueOf(request.getUrl());
            view.loadUrl(url);
            return true;
        }

        /**
         * Same handling for the older string-based callback.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
            progressBar.setVisibility(View.VISIBLE);
            paramWebView.loadUrl(paramString);
            return true;
        }
    }
}

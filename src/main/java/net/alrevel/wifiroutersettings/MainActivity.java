/*
 * Main screen of the app: a navigation drawer whose items either swap a fragment into the
 * flContent container or open system screens and a share chooser. Screen changes go through
 * showFragment, which records the shown fragment in currentFragment. onBackPressed reads that
 * field to choose between closing the drawer, returning to home, or the two-press exit. On a fresh
 * start the home fragment is installed directly, the drawer toggle is wired and coarse location is
 * requested. The activity implements the listener interface of each fragment it hosts;
 * RouterFragment, for one, throws on attach to a host without it.
 */
package net.alrevel.wifiroutersettings;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

public class MainActivity extends AppCompatActivity
        implements
        NavigationView.OnNavigationItemSelectedListener,
        HomeFragment.HomeFragmentListener,
        RouterFragment.OnFragmentInteractionListener,
        PasswordFragment.PasswordFragmentListener,
        RouterToolsFragment.ToolsFragmentListener,
        RouterInfoFragment.InfoFragmentListener,
        PasswordToolsFragment.OnFragmentInteractionListener {

    /**
     * Codes accepted by showFragment to pick a screen; any other value commits nothing.
     * SHOW_PREFERENCE_FRAGMENT shows AboutFragment.
     */
    private static final int SHOW_HOME_FRAGMENT = 1;
    private static final int SHOW_ROUTER_FRAGMENT = 2;
    private static final int SHOW_PASSWORD_FRAGMENT = 3;
    private static final int SHOW_INFO_FRAGMENT = 4;
    private static final int SHOW_ROUTER_TOOLS_FRAGMENT = 5;
    private static final int SHOW_PREFERENCE_FRAGMENT = 6;
    private static final int SHOW_PASSWORDTOOLS_FRAGMENT = 7;
    /**
     * Request code sent with the location permission request from onCreate.
     */
    private static final int REQUEST_COARSE_LOCATION_CODE = 100;
    private FirebaseAnalytics analytics;
    private WifiStateMonitor monitor;
    private Context appContext;
    /**
     * Set by the first back press on the home screen; while it is true, the next press there
     * exits. The runnable posted with that first press is handed this activity.
     */
    boolean backPressedOnce = false;
    /**
     * Last fragment committed by showFragment or onCreate. It stays null after the activity is
     * recreated from saved state, because onCreate sets it only on a fresh start.
     */
    protected Fragment currentFragment;
    NavigationView navigationView;

    /**
     * Clears the check mark on the home and about items only; showFragment then checks the item
     * for the screen it shows.
     */
    private void uncheckNavItems() {
        navigationView.getMenu().findItem(R.id.nav_home_page).setChecked(false);
        navigationView.getMenu().findItem(R.id.nav_about_app).setChecked(false);
    }

    public void showFragment(int iShowWhich, boolean addToBackStack) {
        showFragment(iShowWhich, addToBackStack, false);
    }

    /**
     * Looks up the fragment for the requested screen by tag and builds a new one when none is
     * found or recreateFragment is true. Whatever fragment results, found or new, replaces the
     * content of flContent and becomes currentFragment. An unknown code leaves fragment null, so
     * no transaction runs, though the drawer items have already been unchecked.
     */
    public void showFragment(int iShowWhich, boolean addToBackStack, boolean recreateFragment) {
        Fragment fragment = null;
        FragmentManager fragMan = getSupportFragmentManager();
        Boolean replaceFragment = false;
        uncheckNavItems();

        switch (iShowWhich) {
            case SHOW_HOME_FRAGMENT:
                fragment = fragMan.findFragmentByTag("FRAGMENT_TAG_HOME");
                if (fragment == null || recreateFragment) {
                    fragment = new HomeFragment();
                    replaceFragment = true;
                } else
                    fragMan.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                // Home is checked whether its fragment was found or created; the other screens
                // check their item only when a new fragment is made.
                navigationView.getMenu().findItem(R.id.nav_home_page).setChecked(true);
                break;

            case SHOW_ROUTER_FRAGMENT:
                fragment = fragMan.findFragmentByTag("FRAGMENT_TAG_ROUTER");
                if (fragment == null || recreateFragment) {
                    fragment = new RouterFragment();
                    replaceFragment = true;
                    navigationView.getMenu().findItem(R.id.nav_router_settings).setChecked(true);
                }
                break;

            case SHOW_PASSWORD_FRAGMENT:
                fragment = fragMan.findFragmentByTag("FRAGMENT_TAG_PASSWORD");
                if (fragment == null || recreateFragment) {
                    fragment = new PasswordFragment();
                    replaceFragment = true;
                    navigationView.getMenu().findItem(R.id.nav_router_passwords).setChecked(true);
                }
                break;

            case SHOW_INFO_FRAGMENT:
                fragment = fragMan.findFragmentByTag("FRAGMENT_TAG_INFO");
                if (fragment == null || recreateFragment) {
                    fragment = new RouterInfoFragment();
                    replaceFragment = true;
                    navigationView.getMenu().findItem(R.id.nav_router_info).setChecked(true);
                }
                break;

            case SHOW_ROUTER_TOOLS_FRAGMENT:
                fragment = fragMan.findFragmentByTag("FRAGMENT_TAG_TOOLS");
                if (fragment == null || recreateFragment) {
                    fragment = new RouterToolsFragment();
                    replaceFragment = true;
                    navigationView.getMenu().findItem(R.id.nav_router_tools).setChecked(true);
                }
                break;

            case SHOW_PREFERENCE_FRAGMENT:
                fragment = fragMan.findFragmentByTag("FRAGMENT_TAG_PREFERENCES");
                if (fragment == null || recreateFragment) {
                    fragment = new AboutFragment();
                    replaceFragment = true;
                    navigationView.getMenu().findItem(R.id.nav_about_app).setChecked(true);
                }
                break;

            // This screen checks no drawer item.
            case SHOW_PASSWORDTOOLS_FRAGMENT:
                fragment = fragMan.findFragmentByTag("FRAGMENT_TAG_PASSWORDTOOLS");
                if (fragment == null || recreateFragment) {
                    fragment = new PasswordToolsFragment();
                    replaceFragment = true;
                }
                break;
        }

        // A fragment found by tag is passed to replace as well, so a repeated request commits the
        // same instance again.
        if (fragment != null) {
            FragmentTransaction fragTrans = fragMan.beginTransaction();
            fragTrans.replace(R.id.flContent, fragment);
            fragTrans.commit();
            currentFragment = fragment;
        }
    }

    /**
     * Asks the system only when the permission is currently denied; otherwise a toast reports it.
     * onCreate calls this on every creation, so when location is already granted the toast appears
     * each time the activity is created.
     */
    public void requestPermission(String permissionName, int permissionRequestCode) {
        if (ContextCompat.checkSelfPermission(this,
                permissionName) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{permissionName},
                    permissionRequestCode);
        } else {
            Toast.makeText(this,
                    "Permission already granted",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each branch handles one drawer item. For any id, including one that matches no branch,
        // the drawer is then closed and true is returned, so the tapped item is shown as selected.
        int id = item.getItemId();
        Intent intent;

        if (id == R.id.nav_home_page) {
            showFragment(SHOW_HOME_FRAGMENT, false);
        } else if (id == R.id.nav_router_settings) {
            showRouterSettings();
        } else if (id == R.id.nav_router_passwords) {
            showRouterPasswords();
        } else if (id == R.id.nav_router_info) {
            showRouterInfo();
        } else if (id == R.id.nav_router_tools) {
            showRouterTools();
        } else if (id == R.id.nav_share_app) {
            shareApp();
        } else if (id == R.id.nav_about_app) {
            showAboutApp();
        } else if (id == R.id.nav_wifi_set) {
            intent = new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK);
            startActivity(intent);
        } else if (id == R.id.nav_hotspot_set) {
            intent = new Intent();
            // Opens the Settings screen by explicit class name; a device without that class gets
            // a toast instead.
            intent.setClassName("com.android.settings", "com.android.settings.TetherSettings");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Hotspot settings are not available on this device.", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.nav_password_tools) {
            showFragment(SHOW_PASSWORDTOOLS_FRAGMENT, false);
        }

        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    public void showAboutApp() {
        showFragment(SHOW_PREFERENCE_FRAGMENT, false);
    }

    public void showRouterInfo() {
        showFragment(SHOW_INFO_FRAGMENT, false);
    }

    /**
     * Logs a SELECT_CONTENT analytics event with fixed item values before showing the passwords
     * screen.
     */
    public void showRouterPasswords() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "id");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "name");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        showFragment(SHOW_PASSWORD_FRAGMENT, false);
    }

    /**
     * Clears the saved ManualIP before showing the router screen. commit writes synchronously, so
     * when RouterFragment next builds its view it reads the empty string. That value is neither a
     * valid IPv4 address nor a network URL, so the first gateway candidate is loaded instead of an
     * earlier manual address.
     */
    public void showRouterSettings() {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(this).edit();
        prefs.putString("ManualIP", "");
        prefs.commit();
        showFragment(SHOW_ROUTER_FRAGMENT, false);
    }

    public void showRouterTools() {
        showFragment(SHOW_ROUTER_TOOLS_FRAGMENT, false);
    }

    /**
     * An open drawer is closed first. On the home screen the first press only warns, and a second
     * press while backPressedOnce is true falls through to the default exit. Any other screen
     * returns to home. Example: after recreation currentFragment is null, which is not a
     * HomeFragment, so the first press shows home instead of the warning.
     */
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);
        else if (currentFragment instanceof HomeFragment) {
            if (backPressedOnce) {
                super.onBackPressed();//exit
                return;
            } else {
                backPressedOnce = true;
                Toast.makeText(this, "Please click BACK again to exit.", Toast.LENGTH_SHORT).show();
                Handler handler = new Handler();
                // The Handler is created on the main thread, so the runnable runs there two
                // seconds later.
                handler.postDelayed(new ResetLockRunnable(this), 2000);
                return;
            }
        } else {
            showFragment(SHOW_HOME_FRAGMENT, false);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        analytics = FirebaseAnalytics.getInstance(this);
        // shareApp reads the package name through appContext.
        appContext = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Only on a fresh start; after recreation the fragment manager restores the earlier
        // fragments, and the one it restores is kept.
        if (savedInstanceState == null) {

            Fragment fragment = null;
            Class fragmentClass;

            // Get the class for Home screen, to use it as the startup screen
            fragmentClass = HomeFragment.class;

            // Create an instance of the fragment
            try {
                // Reflective creation needs a public no-argument constructor; if it throws, the
                // stack trace is printed and fragment stays null.
                fragment = (Fragment) fragmentClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Make it the default content of our main activity
            FragmentManager fragMan = getSupportFragmentManager();
            FragmentTransaction fragTrans = fragMan.beginTransaction();
            fragTrans.replace(R.id.flContent, fragment);
            fragTrans.commit();
            currentFragment = fragment;
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation button to the drawer; syncState sets the icon
        // to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        monitor = new WifiStateMonitor(this);
        navigationView.getMenu().findItem(R.id.nav_home_page).setChecked(true);
        AppRater.appLaunched(this);
        requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION, REQUEST_COARSE_LOCATION_CODE);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a plain-text share intent. The body resource is formatted with the app name twice and
     * then the package name, and the subject with the app name. The chooser is titled from a third
     * resource, and any exception from starting it is swallowed, so a failure shows nothing.
     */
    public void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);

        Resources res = getResources();
        String packageName = appContext.getPackageName();
        String app_name = res.getString(R.string.app_name);
        String shareBody = res.getString(
                R.string.invite_friend_text,
                app_name,
                app_name,
                packageName);

        String shareSub = res.getString(R.string.invite_friend_subject, app_name);
        String share = res.getString(R.string.choose_invite_method, app_name);

        intent.setType("text/plain");

        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        try {
            startActivity(Intent.createChooser(intent, share));
        } catch (Exception ignored) {
        }
    }
}

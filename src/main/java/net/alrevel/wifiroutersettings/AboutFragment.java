/*
 * Builds the About screen from the about preference XML and handles taps on its entries. onCreate
 * loads the XML, then initPreferences looks up the five entries by key, shows the app version as a
 * summary and registers this fragment as their click listener. onPreferenceClick then routes each
 * tap by key to a store search, a feedback or translation email chooser, or a blog page. The
 * public static helpers getAppVersion and getDeviceName also build the email subject line, and
 * showToast keeps one shared Toast across calls.
 */
package net.alrevel.wifiroutersettings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.Toast;

public class AboutFragment extends BasePreferenceFragment implements Preference.OnPreferenceClickListener {

    /**
     * One Toast shared by all showToast calls, so a new message updates the same Toast instead of
     * creating another.
     */
    private static Toast toast;
    private final String versionKey = "key_about_app_version";
    private Preference appVersionPref;
    private Preference allAppsPref;
    private Preference feedbackPref;
    private Preference blogPref;
    private Preference translationPref;

    /**
     * Reads versionName of this app's own package from the PackageManager; if the package lookup
     * fails, the literal "1.0" is returned.
     */
    public static String getAppVersion(Context context) {
        String version = "1.0";
        try {
            final PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return version;
    }

    /**
     * Upper-cases only the first character and keeps the rest as is, e.g. "maker" gives "Maker";
     * null or empty input gives an empty string, and a string whose first letter is already upper
     * case comes back unchanged.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static void showToast(Context context, String msg) {
        if (toast == null) {
            // The application context, so the static toast holds no activity.
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
        } else {
            toast.setText(msg);
        }
        toast.show();
        return;
    }

    /**
     * Must run after addPreferencesFromResource, since findPreference only finds entries already
     * loaded; each of the five keys has to exist in the about XML for the calls below to have a
     * preference to act on.
     */
    private void initPreferences() {

        appVersionPref = findPreference(versionKey);
        allAppsPref = findPreference("key_about_app_get_all_app");
        feedbackPref = findPreference("key_about_app_feedback");
        blogPref = findPreference("key_about_app_developer_blog");
        translationPref = findPreference("key_about_app_translation");

        appVersionPref.setSummary(getAppVersion(getActivity()));

        appVersionPref.setOnPreferenceClickListener(this);
        allAppsPref.setOnPreferenceClickListener(this);
        feedbackPref.setOnPreferenceClickListener(this);
        blogPref.setOnPreferenceClickListener(this);
        translationPref.setOnPreferenceClickListener(this);

    }

    /**
     * Avoids repeating the maker when the model already starts with it: manufacturer "maker" and
     * model "X1" give "Maker X1", while model "maker X1" alone gives "Maker X1".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.about);
        initPreferences();

        // Opts into onCreateOptionsMenu so the menu can be cleared while this screen is shown.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item already in the shared options menu, leaving the About screen without
        // menu actions.
        menu.clear();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returns true for the four keys that have a branch below; the version entry also has this
        // listener but no branch, so its tap falls through to false.
        String key = preference.getKey();
        if ("key_about_app_get_all_app".equals(key)) {
            try {
                // Tries the store app first; if no activity handles the market scheme, the web
                // page is opened instead, and with no browser either nothing happens.
                getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+Developer")));
            } catch (android.content.ActivityNotFoundException anfe) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=Example+Developer")));
                } catch (ActivityNotFoundException ignored) {
                }
            }
            return true;
        } else if ("key_about_app_feedback".equals(key)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "feedback@example.com", null));
            // The subject is the app name, then version and device in brackets, then the title;
            // e.g. version 1.2 on a Maker X1 gives the app name followed by " (1.2|Maker X1): "
            // and the feedback title string.
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                    getString(R.string.app_name) +
                            " (" + getAppVersion(getActivity()) + "|" + getDeviceName() + "): " +
                            getString(R.string.about_app_feedback_title));
            try {
                // The chooser lets the user pick a mail app; if no activity can take it,
                // ActivityNotFoundException is caught and reported with a toast.
                getActivity().startActivity(Intent.createChooser(intent, getString(R.string.feedback) + "..."));
            } catch (android.content.ActivityNotFoundException ex) {
                showToast(getActivity(), getString(R.string.app_feedback_exception_no_app_handle));
            }
            return true;
        } else if ("key_about_app_developer_blog".equals(key)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);

            intent.setData(Uri.parse("http://blog.example"));

            // With no browser, nothing happens.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
            return true;
        } else if ("key_about_app_translation".equals(key)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "feedback@example.com", null));
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                    getString(R.string.app_name) +
                            " (" + getAppVersion(getActivity()) + "|" + getDeviceName() + "): " +
                            getString(R.string.about_app_translation_title));
            // Same mailto target and subject format as feedback, with the translation title and a
            // prefilled body text.
            intent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.about_app_translation_body));
            try {
                getActivity().startActivity(Intent.createChooser(intent, getString(R.string.about_app_translation_title) + "..."));
            } catch (android.content.ActivityNotFoundException ex) {
                showToast(getActivity(), getString(R.string.app_feedback_exception_no_app_handle));
            }
            return true;
        }
        return false;
    }
}

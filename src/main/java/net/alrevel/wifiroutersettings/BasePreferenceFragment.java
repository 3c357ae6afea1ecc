/*
 * Hosts android.preference preferences inside an androidx Fragment. addPreferencesFromResource
 * builds a PreferenceManager through its hidden constructor and inflates the XML into a
 * PreferenceScreen. onCreateView then binds that stored screen to a fresh ListView, so
 * addPreferencesFromResource has to run before the view is created. findPreference looks keys up
 * in the same screen.
 */
package net.alrevel.wifiroutersettings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * An androidx Fragment that shows android.preference preferences in a ListView. PreferenceManager
 * offers no public way to inflate a screen outside a PreferenceActivity, so its hidden calls are
 * reached by reflection.
 */
public class BasePreferenceFragment extends Fragment {
    private static final int FIRST_REQUEST_CODE = 100;
    private PreferenceScreen preferenceScreen;

    public void addPreferencesFromResource(int preferencesResId) {
        try {
            Constructor<PreferenceManager> constructor =
                    PreferenceManager.class.getDeclaredConstructor(Activity.class, int.class);
            constructor.setAccessible(true);
            PreferenceManager manager = constructor.newInstance(getActivity(), FIRST_REQUEST_CODE);
            Method inflate = PreferenceManager.class.getDeclaredMethod("inflateFromResource",
                    Context.class, int.class, PreferenceScreen.class);
            inflate.setAccessible(true);
            // The screen from an earlier call (null on the first) is passed as the root to inflate
            // into, and the result replaces the stored screen.
            preferenceScreen = (PreferenceScreen) inflate.invoke(manager, getActivity(), preferencesResId, preferenceScreen);
            Method setPreferences = PreferenceManager.class.getDeclaredMethod("setPreferences", PreferenceScreen.class);
            setPreferences.setAccessible(true);
            // Registers the inflated screen as the manager's root screen.
            setPreferences.invoke(manager, preferenceScreen);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible hidden member surfaces as an unchecked exception instead
            // of a silently empty screen.
            throw new RuntimeException(e);
        }
    }

    public Preference findPreference(CharSequence key) {
        // Returns null until a resource has been inflated, and for keys that are not in the
        // screen.
        return preferenceScreen == null ? null : preferenceScreen.findPreference(key);
    }

    /**
     * bind gives the list its adapter and passes each tap to the tapped Preference.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        // This is the framework list id, which the tests use to find the list.
        list.setId(android.R.id.list);
        preferenceScreen.bind(list);
        return list;
    }
}

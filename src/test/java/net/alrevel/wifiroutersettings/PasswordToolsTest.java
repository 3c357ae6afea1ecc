/*
 * Robolectric checks of the password generator and saved-password screens. Each screen is reached
 * as a user would: open password tools from the drawer, tap a button, then build the activity from
 * the Intent MainActivity recorded, so extras arrive as the app sends them. generate unchecks all
 * four pools before applying the wanted ones, so several calls on one screen don't accumulate
 * choices. assertFrom checks only the length and that every character belongs to the allowed
 * pools. It does not check that each checked pool is actually used.
 */
package net.alrevel.wifiroutersettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordToolsTest {
    /**
     * Character pools the generator is expected to draw from; assertFrom fails on any character
     * outside the concatenation of the checked pools.
     */
    private static final String LOWER = "abcdefghijklmnopqrstvxyz";
    private static final String UPPER = "ABCDEFGHIJKLMNOPQRSTVXYZ";
    private static final String DIGITS = "1234567890";
    private static final String SYMBOLS = "@#$%^&*?!.";

    /** Opens password tools from the drawer and taps the given button; returns the screen it starts. */
    private static Intent tapInPasswordTools(int buttonId) {
        MainActivity activity = Screens.start();
        Screens.open(activity, R.id.nav_password_tools);
        activity.findViewById(buttonId).performClick();
        // The started Intent is only recorded by the shadow, not launched; callers build the
        // target activity from it themselves.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static GeneratePass generator() {
        Intent intent = tapInPasswordTools(R.id.generatePassButton);
        // setup runs create, start and resume, so the generator's views exist before any click.
        return Robolectric.buildActivity(GeneratePass.class, intent).setup().get();
    }

    /** Checks the given boxes, picks the length and taps Generate; returns the field's text. */
    private static String generate(GeneratePass screen, int lengthId, int... boxes) {
        // Clears every pool first, so a box checked by an earlier call doesn't leak into this key.
        for (int id : new int[]{R.id.lovercase, R.id.upper, R.id.number, R.id.simbol})
            ((CheckBox) screen.findViewById(id)).setChecked(false);
        for (int box : boxes)
            ((CheckBox) screen.findViewById(box)).setChecked(true);
        ((RadioButton) screen.findViewById(lengthId)).setChecked(true);
        // The boxes and length radio are set before the click, since Generate acts on the state
        // they are in when tapped.
        screen.findViewById(R.id.generate).performClick();
        return ((EditText) screen.findViewById(R.id.edittext)).getText().toString();
    }

    private static void assertFrom(String characters, int length, String key) {
        // The key itself is the failure message, so a wrong key is printed along with the
        // mismatch.
        assertEquals(key, length, key.length());
        for (char c : key.toCharArray())
            assertTrue(key, characters.indexOf(c) >= 0);
    }

    @Test
    public void generatesSavesAndListsAPassword() {
        GeneratePass screen = generator();
        // Saving before any key exists only shows this toast.
        screen.findViewById(R.id.save).performClick();
        assertEquals("Please generated first", ShadowToast.getTextOfLatestToast());
        // With no box checked, Generate shows its own toast; showedToast searches every toast
        // shown, not just the latest.
        screen.findViewById(R.id.generate).performClick();
        assertTrue(ShadowToast.showedToast("Please check first..."));

        // opt with lowercase and digits should give an 8-character key from those two pools.
        String key = generate(screen, R.id.opt, R.id.lovercase, R.id.number);
        assertFrom(LOWER + DIGITS, 8, key);
        screen.findViewById(R.id.save).performClick();
        Intent toSave = shadowOf(screen).getNextStartedActivity();
        // The key reaches SavePass as the "key" extra.
        assertEquals(key, toSave.getStringExtra("key"));

        SavePass save = Robolectric.buildActivity(SavePass.class, toSave).setup().get();
        assertEquals(key, ((TextView) save.findViewById(R.id.keyText)).getText().toString());
        ((EditText) save.findViewById(R.id.nameText)).setText("Home");
        save.findViewById(R.id.saveKeyButton).performClick();
        // Saved entries are listed as name, colon, space, key.
        assertTrue(((TextView) save.findViewById(R.id.savedList)).getText().toString().contains("Home: " + key));

        // the saved list, opened again from password tools
        Intent list = tapInPasswordTools(R.id.savedPassButton);
        // Opened from the saved-passwords button there is no key extra, and the new-key section is
        // then expected to be hidden.
        assertNull(list.getStringExtra("key"));
        SavePass saved = Robolectric.buildActivity(SavePass.class, list).setup().get();
        assertEquals(View.GONE, saved.findViewById(R.id.newKeyLayout).getVisibility());
        // A second SavePass instance still lists the entry, so the save outlives the first screen.
        assertTrue(((TextView) saved.findViewById(R.id.savedList)).getText().toString().contains("Home: " + key));
    }

    @Test
    public void keysComeFromTheCheckedSetsAtTheChosenLength() {
        GeneratePass screen = generator();
        // The radio ids pin the lengths: sase 6, saispe 16, zece 10, opt 8.
        assertFrom(LOWER, 6, generate(screen, R.id.sase, R.id.lovercase));
        assertFrom(UPPER, 16, generate(screen, R.id.saispe, R.id.upper));
        assertFrom(DIGITS, 10, generate(screen, R.id.zece, R.id.number));
        assertFrom(SYMBOLS + DIGITS, 8, generate(screen, R.id.opt, R.id.simbol, R.id.number));
        assertFrom(LOWER + UPPER + SYMBOLS, 10, generate(screen, R.id.zece, R.id.lovercase, R.id.upper, R.id.simbol));
        assertFrom(LOWER + UPPER + DIGITS + SYMBOLS, 16,
                generate(screen, R.id.saispe, R.id.lovercase, R.id.upper, R.id.number, R.id.simbol));
    }
}

/*
 * Robolectric tests for the About list and the rating prompt. The About test taps each of the five
 * entries and checks the intent each one starts. The rating tests seed AppRater's stored launch
 * count and first-launch time through launched, start MainActivity through Screens, and drive the
 * prompt dialog through its animation, key presses and clicks. promptShows instead calls
 * AppRater.appLaunched directly to test when the prompt appears.
 */
package net.alrevel.wifiroutersettings;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.Preference;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import net.alrevel.wifiroutersettings.rating.RatingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AboutAndRatingTest {
    /**
     * One hour in milliseconds, matching the System.currentTimeMillis timestamps stored for the
     * first launch.
     */
    private static final long HOUR = 60 * 60 * 1000;

    private static SharedPreferences rater() {
        // This is the same private preferences file AppRater keeps its counters in, so tests can
        // seed and read them.
        return RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
    }

    /** Earlier launches as AppRater counts them: how many, and how long ago the first was. */
    private static void launched(long count, long firstMillisAgo) {
        // commit writes synchronously, so the values are in place before the activity starts.
        rater().edit().putLong("launch_count", count)
                .putLong("date_firstlaunch", System.currentTimeMillis() - firstMillisAgo).commit();
    }

    private static Intent tapAbout(MainActivity activity, ListView list, int position) {
        // The adapter's own row view is used so the click acts like a tap on that row; the result
        // is null when the tap started nothing.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aboutEntriesStartTheirIntents() {
        MainActivity activity = Screens.start();
        // Drops intents started during launch so that each tapAbout result belongs to its own tap.
        shadowOf(activity).clearNextStartedActivities();
        Screens.open(activity, R.id.nav_about_app);
        ListView list = activity.findViewById(android.R.id.list);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("1.2", ((Preference) list.getAdapter().getItem(0)).getSummary());
        // The first entry shows the version as its summary and starts nothing.
        assertNull(tapAbout(activity, list, 0));

        assertEquals("market://search?q=pub:Example+Developer", tapAbout(activity, list, 1).getDataString());
        // Mail entries are wrapped in a chooser, so the mail intent is the chooser's EXTRA_INTENT;
        // its subject carries the version and the device name.
        Intent mail = tapAbout(activity, list, 2).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@example.com", mail.getData().getSchemeSpecificPart());
        assertEquals("WiFi Router Settings (1.2|" + AboutFragment.getDeviceName() + "): Feedback",
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://blog.example", tapAbout(activity, list, 3).getDataString());
        mail = tapAbout(activity, list, 4).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.about_app_translation_body), mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Rates as a user does from the keyboard: one step right per star. */
    private static void rate(Dialog dialog, int stars) {
        RatingBar bar = dialog.findViewById(R.id.feedback_rating_bar);
        for (int i = 0; i < stars; i++)
            bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
    }

    @Test
    public void ratingPromptSendsFeedbackBelowFiveStarsThenStaysAway() {
        // Two earlier launches, with the first two hours ago, meet the prompt's launch-count rule
        // after its first hour.
        launched(2, 2 * HOUR);
        MainActivity activity = Screens.start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RatingDialog && dialog.isShowing());
        // The bottom button stays disabled until a rating is given.
        assertFalse(dialog.findViewById(R.id.feedback_bottom_ll).isEnabled());
        // a demo cycle fills the stars, and the user picks 3 before its reset runs
        Animation demo = dialog.findViewById(R.id.feedback_hand_iv).getAnimation();
        demo.getTransformation(SystemClock.uptimeMillis(), new Transformation());
        // The first call starts the animation now; the second lands 1600 ms later, by which point
        // the rating is 5.
        demo.getTransformation(SystemClock.uptimeMillis() + 1600, new Transformation());
        RatingBar bar = dialog.findViewById(R.id.feedback_rating_bar);
        assertEquals(5, bar.getRating(), 0);
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        // Lets the time for the demo's pending reset pass; the rating the user chose, 3, must
        // survive it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(3, bar.getRating(), 0);
        assertEquals(activity.getString(R.string.clean_result_rate_feedback),
                ((TextView) dialog.findViewById(R.id.file_dir_f)).getText().toString());
        shadowOf(activity).clearNextStartedActivities();
        dialog.findViewById(R.id.feedback_bottom_ll).performClick();
        // Below five stars the button sends feedback mail through a chooser and closes the dialog.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertFalse(dialog.isShowing());

        int shown = ShadowDialog.getShownDialogs().size();
        // These launches and this time would allow another prompt, yet no new dialog shows,
        // because feedback once given keeps it away.
        launched(5, 5 * HOUR);
        Screens.start();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void fiveStarsOpenTheStoreAndCloseDismisses() {
        launched(2, 2 * HOUR);
        MainActivity activity = Screens.start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        rate(dialog, 5);
        assertEquals(activity.getString(R.string.clean_result_rate_description),
                ((TextView) dialog.findViewById(R.id.file_dir_f)).getText().toString());
        shadowOf(activity).clearNextStartedActivities();
        dialog.findViewById(R.id.feedback_bottom_ll).performClick();
        assertEquals("market://details?id=net.alrevel.wifiroutersettings",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Going to the store sets the opt-out flag.
        assertTrue(rater().getBoolean("dontshowagain", false));

        // Wipes the opt-out so the prompt can show again for the close-button check.
        rater().edit().clear().commit();
        launched(2, 2 * HOUR);
        Screens.start();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.feedback_close_iv).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Calls AppRater as MainActivity does; tells whether the prompt showed. */
    private static boolean promptShows(MainActivity activity) {
        int before = ShadowDialog.getShownDialogs().size();
        AppRater.appLaunched(activity);
        // Idling runs anything AppRater posted to the main looper before the dialogs are counted.
        shadowOf(getMainLooper()).idle();
        return ShadowDialog.getShownDialogs().size() > before;
    }

    @Test
    public void appRaterWaitsForTheLaunchCountOrTheIntervalAndAnHour() {
        MainActivity activity = Screens.start();
        launched(2, HOUR / 2);
        assertFalse("count reached, but within the first hour", promptShows(activity));
        launched(0, 2 * HOUR);
        assertFalse("neither count nor 3 h reached", promptShows(activity));
        launched(0, 4 * HOUR);
        assertTrue("3 h since the first launch", promptShows(activity));
        // Once the prompt has shown, the stored launch count reads 0.
        assertEquals(0, rater().getLong("launch_count", -1));
        launched(2, 2 * HOUR);
        assertTrue("third launch after an hour", promptShows(activity));
        rater().edit().putBoolean("dontshowagain", true).commit();
        launched(9, 9 * HOUR);
        assertFalse("opted out", promptShows(activity));
        // With the opt-out set, the count is left at 9.
        assertEquals(9, rater().getLong("launch_count", -1));
    }
}

/*
 * Checks the router tools screen, which pings a host and keeps a history of hosts. The checks read
 * RouterToolsFragment's fields directly (hostInput, pingProcess, resultView, clearButton,
 * hostHistory), so those must stay reachable from this package. Ping starts a real process: the
 * ping helper waits for it to exit, pauses, then idles the main looper so posted output reaches
 * the view. History persists, since a freshly opened screen reads back what an earlier one saved.
 */
package net.alrevel.wifiroutersettings;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouterToolsFragmentTest {

    private static RouterToolsFragment openTools() {
        MainActivity activity = Screens.start();
        Screens.open(activity, R.id.nav_router_tools);
        // Read after open has idled the looper, so the drawer's fragment is already the current
        // one.
        return (RouterToolsFragment) activity.currentFragment;
    }

    /** Types the host, taps Ping and waits for ping to end; returns the output shown. */
    private static Spanned ping(RouterToolsFragment tools, String host) throws Exception {
        tools.hostInput.setText(host);
        tools.getView().findViewById(R.id.pingButton).performClick();
        // pingProcess stays null until the click starts it; requiring it to be non-null and no
        // longer alive covers both cases.
        Screens.waitFor(() -> tools.pingProcess != null && !tools.pingProcess.isAlive(), 20000);
        // The pause gives background work time to post the final output before the looper runs it.
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        return (Spanned) tools.resultView.getText();
    }

    @Test
    public void pingsTheHostAndKeepsItInTheHistory() throws Exception {
        RouterToolsFragment tools = openTools();
        Spinner count = tools.getView().findViewById(R.id.countSpinner);
        // Index 1 is "2", so two packets are sent.
        count.setSelection(1); // "2"
        shadowOf(getMainLooper()).idle();
        Spanned output = ping(tools, "127.0.0.1");
        String text = output.toString();
        // Output begins with a status line and a blank line.
        assertTrue(text, text.startsWith("Pinging 127.0.0.1\n\n"));
        // The bold span starts at 0 and ends exactly where the status line ends.
        StyleSpan[] bold = output.getSpans(0, 1, StyleSpan.class);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertEquals("Pinging 127.0.0.1".length(), output.getSpanEnd(bold[0]));
        assertTrue(text, text.contains("2 packets transmitted, 2 received"));
        // Counts output lines after the blank line; every second one gets a background span, e.g.
        // 7 lines give 7 / 2 = 3 spans.
        int lines = text.substring(text.indexOf("\n\n") + 2).split("\n").length;
        assertEquals(lines / 2, output.getSpans(0, output.length(), BackgroundColorSpan.class).length);

        // The drop-down button opens the history popup with the newest host first.
        tools.getView().findViewById(R.id.dropDownButton).performClick();
        assertTrue(tools.hostInput.isPopupShowing());
        assertEquals("127.0.0.1", tools.hostInput.getAdapter().getItem(0));

        // started again: the history is read back
        assertEquals(List.of("127.0.0.1"), openTools().hostHistory);
    }

    @Test
    public void spinnersOnTheirHintsPingWithTheDefaults() throws Exception {
        RouterToolsFragment tools = openTools();
        Spinner count = tools.getView().findViewById(R.id.countSpinner);
        // With nothing chosen the spinner shows its hint, and pinging falls back to 4 packets.
        assertEquals("Count", ((TextView) count.getSelectedView().findViewById(android.R.id.text1)).getHint().toString());
        assertTrue(ping(tools, "127.0.0.1").toString().contains("4 packets transmitted, 4 received"));
    }

    @Test
    public void emptyHostLeavesOnlyTheStatusLine() throws Exception {
        // An empty host leaves "Pinging " with a trailing space and the blank line, and nothing
        // more.
        assertEquals("Pinging \n\n", ping(openTools(), "").toString());
    }

    @Test
    public void clearButtonShowsFromTwoCharactersAndEmptiesTheField() {
        RouterToolsFragment tools = openTools();
        AutoCompleteTextView host = tools.hostInput;
        // The clear button appears only once the field holds two or more characters.
        host.setText("1");
        assertEquals(View.GONE, tools.clearButton.getVisibility());
        host.setText("12");
        assertEquals(View.VISIBLE, tools.clearButton.getVisibility());
        tools.clearButton.performClick();
        assertEquals("", host.getText().toString());
        assertEquals(View.GONE, tools.clearButton.getVisibility());
    }

    @Test
    public void historyPutsTheLatestHostFirstWithoutRepeats() {
        RouterToolsFragment tools = openTools();
        // Saving a.example again moves it to the front rather than adding it twice.
        for (String host : new String[]{"a.example", "b.example", "a.example"}) {
            tools.hostInput.setText(host);
            tools.saveHost();
        }
        assertEquals(List.of("a.example", "b.example"), tools.hostHistory);
        assertEquals(List.of("a.example", "b.example"), openTools().hostHistory);
    }
}

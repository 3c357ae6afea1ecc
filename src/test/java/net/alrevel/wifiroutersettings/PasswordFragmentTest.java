/*
 * Robolectric check of the router password list: it opens the router passwords drawer item,
 * expects 15 rows with a known first entry, then types into the search field and reads back the
 * brands left in the list. brandsAfterTyping types and then waits for the adapter's row count to
 * settle before reading. All calls share one activity, so each search replaces the previous text
 * rather than starting fresh.
 */
package net.alrevel.wifiroutersettings;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PasswordFragmentTest {
    /**
     * Row count with no filter; the last check also uses it to index the final row, 15 - 1 = 14.
     */
    private static final int ROUTERS_IN_FILE = 15;

    /** Types the text and waits for the filter to leave the given number of rows. */
    private static List<String> brandsAfterTyping(MainActivity activity, String text, int rows) throws Exception {
        ((EditText) activity.findViewById(R.id.searchText)).setText(text);
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.routerList)).getAdapter();
        // Polls for up to five seconds while idling the main looper; a count that never reaches
        // rows fails with "timed out".
        Screens.waitFor(() -> adapter.getCount() == rows, 5000);
        List<String> brands = new ArrayList<String>();
        // Reads the adapter only after the wait, so the brands reflect the filtered rows, in
        // adapter order.
        for (int i = 0; i < adapter.getCount(); i++)
            brands.add(((RouterEntry) adapter.getItem(i)).getBrand());
        return brands;
    }

    @Test
    public void listShowsEveryRouterAndTheSearchFiltersIt() throws Exception {
        MainActivity activity = Screens.start();
        Screens.open(activity, R.id.nav_router_passwords);
        ListView list = activity.findViewById(R.id.routerList);
        assertEquals(ROUTERS_IN_FILE, list.getAdapter().getCount());
        RouterEntry first = (RouterEntry) list.getAdapter().getItem(0);
        assertEquals("Linksys WRT54G (blank) admin",
                first.getBrand() + " " + first.getModel() + " " + first.getUserName() + " " + first.getPassword());

        // brand, any case
        assertEquals(List.of("Linksys", "D-Link", "TP-Link"), brandsAfterTyping(activity, "LINK", 3));
        // model
        assertEquals(List.of("Asus"), brandsAfterTyping(activity, "rt-n", 1));
        // nothing matches
        assertEquals(List.of(), brandsAfterTyping(activity, "zzz", 0));
        // cleared: all again
        assertEquals("Ubiquiti", brandsAfterTyping(activity, "", ROUTERS_IN_FILE).get(ROUTERS_IN_FILE - 1));
    }
}

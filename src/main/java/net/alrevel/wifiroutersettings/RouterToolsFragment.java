/*
 * Ping screen: the user types or picks a host and sets count, interval and size on three spinners,
 * and the ping button starts a PingTask thread with the fragment and its view. Spinner choices
 * land in the selected strings, which stay blank while a spinner rests on its hint. Pinged hosts
 * are kept in hostHistory, newest first; they feed the input's autocomplete and are stored as one
 * comma-joined line, with saveHost updating both.
 */
package net.alrevel.wifiroutersettings;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Ping tool: PingTask runs ping on its own thread and posts its output back to resultView. The
 * hosts pinged are kept, newest first, in a private file.
 */
public class RouterToolsFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Holds one comma-joined line of hosts, written by saveHost and split in onCreateView.
     */
    static final String HISTORY_FILE = "ping_hosts.txt";
    static String statusText;
    private ToolsFragmentListener listener;
    private FileHelper fileHelper = new FileHelper();
    Runtime runtime;
    Process pingProcess;
    BufferedReader reader;
    boolean scanRunning;
    SpannableStringBuilder pingOutput;
    Runnable pendingTask;
    TextView resultView;
    AutoCompleteTextView hostInput;
    View clearButton;
    List<String> hostHistory = new ArrayList<String>();
    /** True while the history drop-down is shown. */
    boolean dropDownShown;
    String themeName;
    /** Count, interval and packet size as typed for ping; blank means PingTask's defaults. */
    String selectedCount = "";
    String selectedInterval = "";
    String selectedSize = "";

    public void onAttach(Context context) {
        super.onAttach(context);
        if ((context instanceof ToolsFragmentListener)) {
            this.listener = ((ToolsFragmentListener) context);
            return;
        }
        throw new RuntimeException(context.toString() + " must implement ToolsFragmentListener");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_router_tools, container, false);
        getActivity().setTitle(getResources().getString(R.string.router_tools));
        // Masks uiMode down to its night bits, so other uiMode flags do not affect the theme name.
        int nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        themeName = nightMode == Configuration.UI_MODE_NIGHT_YES ? "dark" : "light";
        resultView = (TextView) view.findViewById(R.id.resultView);
        hostInput = (AutoCompleteTextView) view.findViewById(R.id.hostInput);
        clearButton = view.findViewById(R.id.clearButton);
        hostInput.addTextChangedListener(new SearchTextWatcher(this));
        clearButton.setOnClickListener(this);
        view.findViewById(R.id.pingButton).setOnClickListener(this);
        view.findViewById(R.id.dropDownButton).setOnClickListener(new DropDownClickListener(this, view.findViewById(R.id.hostAnchor)));

        // Only the first line is read, because saveHost stores the whole history as a single
        // comma-joined line. An empty file leaves the history empty.
        List<String> saved = fileHelper.readLines(getActivity(), HISTORY_FILE);
        if (!saved.isEmpty())
            hostHistory.addAll(Arrays.asList(saved.get(0).split(",")));
        showHistory();

        setupSpinner(view, R.id.countSpinner, R.array.ping_counts, R.string.ping_count_hint);
        setupSpinner(view, R.id.intervalSpinner, R.array.ping_intervals, R.string.ping_interval_hint);
        setupSpinner(view, R.id.sizeSpinner, R.array.ping_sizes, R.string.ping_size_hint);
        return view;
    }

    /**
     * The hint goes in last, where HintAdapter hides it from the list, and is selected at first.
     */
    private void setupSpinner(View view, int spinnerId, int valuesId, int hintId) {
        HintAdapter adapter = new HintAdapter(this, getActivity(), android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for (String value : getResources().getStringArray(valuesId))
            adapter.add(new SpannableString(value));
        adapter.add(new SpannableString(getString(hintId)));
        Spinner spinner = (Spinner) view.findViewById(spinnerId);
        spinner.setAdapter(adapter);
        // HintAdapter keeps the hint out of getCount(), so the count equals the hint's position:
        // with three values the hint sits at index 3, and that is what gets selected.
        spinner.setSelection(adapter.getCount());
        spinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The hint's position equals getCount(), so picking it yields a blank value and PingTask
        // falls back to its default.
        String value = position < parent.getCount() ? parent.getItemAtPosition(position).toString() : "";
        // Any spinner other than count or interval is taken to be the size spinner.
        if (parent.getId() == R.id.countSpinner)
            selectedCount = value;
        else if (parent.getId() == R.id.intervalSpinner)
            selectedInterval = value;
        else
            selectedSize = value;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        // The drop-down button has its own listener, so this method only sees the clear and ping
        // buttons.
        if (v.getId() == R.id.clearButton) {
            hostInput.setText("");
            return;
        }
        // A previous ping that is still running is killed first, so the old process stops before a
        // new run starts.
        if (pingProcess != null)
            pingProcess.destroy();
        new Thread(new PingTask(this, getView())).start();
    }

    private void showHistory() {
        // A new adapter on each call makes the autocomplete show the current history.
        hostInput.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, hostHistory));
    }

    /**
     * Puts the pinged host first in the history, without repeats, and stores the history.
     */
    void saveHost() {
        String host = hostInput.getText().toString().trim();
        // Removing first keeps each host unique: pinging b turns a, b, c into b, a, c.
        hostHistory.remove(host);
        hostHistory.add(0, host);
        // writeFile adds to the file, as SavePass's repeated saves show, so the file is cleared
        // first and ends up holding just the current list.
        fileHelper.clearFile(getActivity(), HISTORY_FILE);
        fileHelper.writeFile(getActivity(), TextUtils.join(",", hostHistory), HISTORY_FILE);
        showHistory();
    }

    /**
     * Fits the drop-down's height to the room below the anchor.
     */
    void fitDropDownHeight(View anchorView) {
        Rect room = new Rect();
        anchorView.getWindowVisibleDisplayFrame(room);
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // The visible frame's bottom minus the anchor's top and height is the room below the
        // anchor: a bottom of 1800 with an anchor top of 400 and a height of 100 gives 1300 px.
        hostInput.setDropDownHeight(room.bottom - location[1] - anchorView.getHeight());
    }

    int toPixels(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // which becomes 5.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    public interface ToolsFragmentListener {
    }
}

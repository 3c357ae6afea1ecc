/*
 * Lists factory router logins read from a raw CSV resource and narrows the list as the user types.
 * onCreateView loads every well-formed row into a RouterListAdapter, and each change of the search
 * text is passed to that adapter's filter. The host must implement the empty
 * PasswordFragmentListener interface, which onAttach checks.
 */
package net.alrevel.wifiroutersettings;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Factory logins of common routers (res/raw/routers.csv), searchable by brand or model.
 */
public class PasswordFragment extends Fragment implements TextWatcher {
    private PasswordFragmentListener listener;
    private RouterListAdapter adapter;

    public void onAttach(Context context) {
        super.onAttach(context);
        if ((context instanceof PasswordFragmentListener)) {
            this.listener = ((PasswordFragmentListener) context);
            return;
        }
        throw new RuntimeException(context.toString() + " must implement PasswordFragmentListener");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password, container, false);
        getActivity().setTitle(getResources().getString(R.string.router_passwords));
        adapter = new RouterListAdapter(getActivity(), R.layout.row, readRouters());
        ((ListView) view.findViewById(R.id.routerList)).setAdapter(adapter);
        ((EditText) view.findViewById(R.id.searchText)).addTextChangedListener(this);
        return view;
    }

    /**
     * One line per router: brand, model, user name, password.
     */
    private ArrayList<RouterEntry> readRouters() {
        ArrayList<RouterEntry> routers = new ArrayList<RouterEntry>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.routers)));
            String line;
            while ((line = reader.readLine()) != null) {
                // The -1 limit keeps trailing empty fields, so a row like a,b,admin, with no
                // password still yields four fields.
                String[] fields = line.split(",", -1);
                // Rows with any other field count are skipped, such as a model containing a comma,
                // which gives five fields.
                if (fields.length == 4)
                    routers.add(new RouterEntry(fields[0], fields[1], fields[2], fields[3]));
            }
            reader.close();
        } catch (IOException e) {
            // A read error is only logged, and the rows read before it are still shown.
            e.printStackTrace();
        }
        return routers;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke refilters using the full text typed so far.
        adapter.getFilter().filter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void onDetach() {
        super.onDetach();
        // Cleared on detach, as in the other screens, so no reference to the old activity remains.
        this.listener = null;
    }

    public interface PasswordFragmentListener {
    }
}

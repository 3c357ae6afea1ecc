/*
 * Array adapter whose last added item serves as a hint rather than a choice. getCount hides that
 * item from the list, and getView draws it as grey hint text when its position is asked for, such
 * as when it is the selected item.
 */
package net.alrevel.wifiroutersettings;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class HintAdapter extends ArrayAdapter<SpannableString> {

    final RouterToolsFragment fragment;

    HintAdapter(RouterToolsFragment fragment, Context context, int resource) {
        super(context, resource);
        this.fragment = fragment;
    }

    public int getCount() {
        // Hides the last item. Example: four items added give a count of 3, so positions 0 to 2
        // are listed and position 3 holds the hint.
        return super.getCount() - 1;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // A position equal to the reduced count is the hidden last item; its text is cleared and
        // shown as the hint in a smaller size.
        if (position == getCount()) {
            ((TextView) view.findViewById(android.R.id.text1)).setText("");
            ((TextView) view.findViewById(android.R.id.text1)).setHint(getItem(getCount()));
            ((TextView) view.findViewById(android.R.id.text1)).setTextSize(14);
        }
        return view;
    }
}

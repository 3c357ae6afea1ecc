/*
 * Adapter that shows RouterEntry rows with brand, model, default user name and password, and
 * narrows them by a text filter. getCount, getItem and getView all read filteredItems. That field
 * starts as the very list passed in and is swapped by ItemFilter, while allItems stays the full
 * list the filter searches.
 */
package net.alrevel.wifiroutersettings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

public class RouterListAdapter extends ArrayAdapter<RouterEntry> implements Filterable {

  private ArrayList<RouterEntry> allItems;
  private ArrayList<RouterEntry> filteredItems;
  private ViewHolder holder;
  private ItemFilter filter = new ItemFilter();

  public RouterListAdapter(Context context, int textViewResourceId, ArrayList<RouterEntry> routerArrayList) {
    // The resource id parameter is ignored and 0 is given to the superclass, since getView
    // inflates R.layout.row itself.
    super(context, 0, routerArrayList);
    this.allItems = routerArrayList;
    this.filteredItems = routerArrayList;
  }

  @Override
  public int getCount() {
    return filteredItems.size();
  }

  @Override
  public Filter getFilter() {
    return filter;
  }

  @Override
  public RouterEntry getItem(int i) {
    return filteredItems.get(i);
  }

  @Override
  public long getItemId(int i) {
    // The id is the position in the current filtered list, so the same entry gets a new id after
    // filtering.
    return i;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {


    View row = convertView;

    // A recycled row already carries its ViewHolder in its tag, so findViewById runs only for
    // newly inflated rows.
    if (row == null) {
      LayoutInflater inflater = LayoutInflater.from(getContext());
      row = inflater.inflate(R.layout.row, parent, false);

      holder = new ViewHolder();
      holder.brand = (TextView) row.findViewById(R.id.brand);
      holder.model =  (TextView) row.findViewById(R.id.model);
      holder.userName = (TextView) row.findViewById(R.id.default_userName);
      holder.password = (TextView) row.findViewById(R.id.default_password);
      row.setTag(holder);
    } else {
      holder = (ViewHolder) row.getTag();
    }
    RouterEntry router = getItem(position);

    holder.brand.setText(router.getBrand());
    holder.model.setText(router.getModel());
    holder.userName.setText(router.getUserName());
    holder.password.setText(router.getPassword());

    return row;
  }

  private static class ViewHolder {
    TextView brand;
    TextView model;
    TextView userName;
    TextView password;
  }

  private class ItemFilter extends Filter {
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
      FilterResults filterResults = new FilterResults();
      // Null or empty text restores the full list.
      if (constraint == null || constraint.length() == 0){
        filterResults.values = allItems;
        filterResults.count = allItems.size();
      }
      else{
        // Runs on the filter's worker thread, so the matches go into a new list; the field the
        // UI reads changes only in publishResults.
        ArrayList<RouterEntry> filteredItems = new ArrayList<RouterEntry>();
        for (RouterEntry routerEntry : allItems) {
          // Case-insensitive substring match on brand or model, e.g. "ab" matches brand "XAB-1"
          // because both are lowered before contains.
          if (routerEntry.getBrand().toLowerCase().contains(constraint.toString().toLowerCase()) || routerEntry.getModel().toLowerCase().contains(constraint.toString().toLowerCase()))
            filteredItems.add(routerEntry);
        }

        filterResults.values = filteredItems;
        filterResults.count = filteredItems.size();
      }

      return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults filterResults) {
      // Runs on the UI thread; swapping the list and then notifying makes the view redraw from the
      // new items.
      filteredItems = (ArrayList<RouterEntry>) filterResults.values;
      notifyDataSetChanged();
    }
  }
}

/*
 * Filters a FilterableListAdapter's rows by a case-insensitive name match and publishes the result
 * as the adapter's visible list.
 */
package com.cyvalix.mobile.activities.adapters;

import android.widget.Filter;

import com.cyvalix.mobile.modelClasses.PortalUser;
import com.cyvalix.mobile.modelClasses.Users;

import java.util.ArrayList;
import java.util.List;

class ListFilter extends Filter {
    final FilterableListAdapter adapter;

    ListFilter(FilterableListAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        String query = charSequence.toString();
        Object values;
        // An empty query returns allItems itself, so the visible list becomes the full list again.
        if (query.isEmpty()) {
            values = adapter.allItems;
        }
        else
        {
            List<Object> filteredList = new ArrayList<>();
            // Iterates over a copy because performFiltering runs on a worker thread while the
            // adapter can still change allItems.
            for (Object o : new ArrayList<Object>(adapter.allItems)) {
                // Only PortalUser and Users rows can match, and rows of any other type are left
                // out whenever the query is non-empty; the query "an" keeps a user named "Dana".
                if (o instanceof PortalUser) {
                    if (((PortalUser) o).getName().toLowerCase().contains(query.toLowerCase())) {
                        filteredList.add(o);
                    }
                }
                else if(o instanceof Users)
                {
                    if (((Users) o).getName().toLowerCase().contains(query.toLowerCase())) {
                        filteredList.add(o);
                    }
                }

            }

            // The adapter's visible list is replaced in publishResults on the UI thread.
            values = filteredList;
        }

        FilterResults filterResults = new FilterResults();
        filterResults.values = values;
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        adapter.items =(ArrayList<Object>) filterResults.values;
        adapter.notifyDataSetChanged();
    }
}

package com.cyvalix.mobile.activities.workorder.history.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyvalix.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Styles the history filter spinner. Both the closed spinner and its drop-down rows get a left
 * padding of 40. The drop-down rows also get size-14 text and a white background. The row count
 * comes from the items list passed in, not from the adapter's own data.
 */
class FilterAdapter extends ArrayAdapter<String> {

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        int topPadding = 0;
        if (position == 0)
            topPadding = 20;
        int bottomPadding = 0;
        if (position == keys.size()-1)
            bottomPadding = 20;
        // The cast depends on the row layout being a plain TextView.
        TextView textView = (TextView) view;
        textView.setTextSize(14);
        view.setPadding(40, topPadding, 0, bottomPadding);
        view.setBackgroundColor(parent.getResources().getColor(R.color.white));
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // This padding applies only to the collapsed selection. Drop-down rows are padded in
        // getDropDownView.
        view.setPadding(40,0,0,0);
        return view;
    }

    FilterAdapter(ActivityHistoryViewImpl outer, Context context, int resource, List<String> things, ArrayList items, ArrayList keys) {
        super(context, resource, things);
        this.outer = outer;
        this.items = items;
        this.keys = keys;
    }

    final ActivityHistoryViewImpl outer;
    final ArrayList items;
    final ArrayList keys;
}

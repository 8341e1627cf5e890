/*
 * Reacts when a spinner filter is chosen. It restyles the shown selection, then turns the position
 * into a type code through keys and valueMap and reports it to every listener on the history view.
 */
package com.cyvalix.mobile.activities.workorder.history.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyvalix.mobile.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class FilterSelectListener implements AdapterView.OnItemSelectedListener {
    FilterSelectListener(ActivityHistoryViewImpl outer, ArrayList keys, LinkedHashMap valueMap) {

        this.outer = outer;
        this.keys = keys;
        this.valueMap = valueMap;
    }

    final ActivityHistoryViewImpl outer;
    final ArrayList keys;
    final LinkedHashMap valueMap;

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The first child of the spinner is the view that shows the current selection, and it gets
        // size-15 text in the overview subject colour.
        TextView selectedText = (TextView) adapterView.getChildAt(0);
        selectedText.setTextSize(15);
        selectedText.setTextColor(outer.getContext().getResources().getColor(R.color.overviewSubjectColor));
        for (ActivityHistoryView.FilterListener listener : outer.getListeners()) {
            // For example, position 2 gives the key "Downtime History", which gives 34.
            String folderName = (String) keys.get(position);
            listener.onFilterSelected((Integer) valueMap.get(folderName));
        }

    }

    /**
     * Left empty, so clearing the selection keeps the current filter.
     */
    public void onNothingSelected(AdapterView<?> parent) {

    }

}

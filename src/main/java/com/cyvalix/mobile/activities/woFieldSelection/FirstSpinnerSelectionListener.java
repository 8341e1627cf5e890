/*
 * Forwards selections on the first spinner to the activity's onSpinnerSelected, using slot index 0
 * and the shared list of field names. When the selection is cleared, nothing is done, so the
 * stored choice for the slot is left unchanged.
 */
package com.cyvalix.mobile.activities.woFieldSelection;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class FirstSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    final WorkOrderFieldSelectionActivity activity;

    final List items;

    FirstSpinnerSelectionListener(WorkOrderFieldSelectionActivity workOrderFieldSelectionActivity, List items) {
        this.activity=workOrderFieldSelectionActivity;
        this.items=items;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.onSpinnerSelected(parent, position, items, activity.firstSpinner, 0);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}

/*
 * Forwards selections on the third spinner to the activity's onSpinnerSelected, using slot index 2
 * and the shared list of field names. When the selection is cleared, nothing is done, so the
 * stored choice for the slot stays as it was.
 */
package com.cyvalix.mobile.activities.woFieldSelection;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class ThirdSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    final WorkOrderFieldSelectionActivity activity;

    final List items;

    ThirdSpinnerSelectionListener(WorkOrderFieldSelectionActivity workOrderFieldSelectionActivity, List items) {
        this.activity=workOrderFieldSelectionActivity;
        this.items=items;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.onSpinnerSelected(parent, position, items, activity.thirdSpinner, 2);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}

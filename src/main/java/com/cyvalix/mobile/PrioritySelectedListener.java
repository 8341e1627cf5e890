/*
 * Spinner selection listener that takes the Priority at the selected position from the activity's
 * priorities list, logs its getPriority() value and stores its id as defaultPriorityId.
 */
package com.cyvalix.mobile;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.cyvalix.mobile.modelClasses.Priority;

class PrioritySelectedListener implements AdapterView.OnItemSelectedListener {

    final ApproveWorkrequestActivity activity;

    PrioritySelectedListener(ApproveWorkrequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes priorities directly, so the list and the spinner's items must stay
        // in the same order.
        Priority priority = activity.priorities.get(position);
        Log.e("selected", priority.getPriority());
        activity.defaultPriorityId = priority.getId();
    }

    /**
     * When nothing is selected, defaultPriorityId keeps its previous value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }
}

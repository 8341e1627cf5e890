/*
 * Empties the stored field selection table, then moves all four spinners back to position 0, which
 * is "None" in the list the activity builds. Each spinner whose position changes then reports to
 * its selection listener, which dims the view and resets the chip.
 */
package com.cyvalix.mobile.activities.woFieldSelection;

import android.view.View;

class ResetSelectionsClickListener implements View.OnClickListener {

    final WorkOrderFieldSelectionActivity activity;

    ResetSelectionsClickListener(WorkOrderFieldSelectionActivity workOrderFieldSelectionActivity){
        this.activity=workOrderFieldSelectionActivity;
    }

    @Override
    public void onClick(View v) {
        activity.selectionDao.nukeTable();
        activity.firstSpinner.setSelection(0);
        activity.secondSpinner.setSelection(0);
        activity.thirdSpinner.setSelection(0);
        activity.fourthSpinner.setSelection(0);
    }

}

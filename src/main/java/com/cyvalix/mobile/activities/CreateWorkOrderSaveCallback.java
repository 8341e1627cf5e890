/*
 * Drives the UI around an asynchronous work-order save. onStart shows a progress dialog and locks
 * the create button. onResult shows a success or failure toast and closes the screen, and on
 * success it first opens the summary screen for the new record.
 */
package com.cyvalix.mobile.activities;

import android.content.Intent;
import android.widget.Toast;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivity;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;

class CreateWorkOrderSaveCallback implements ResultCallback<Workorder> {

    final CreateNewCustomWorkOrder workOrder;

    CreateWorkOrderSaveCallback(CreateNewCustomWorkOrder workOrder) { this.workOrder = workOrder; }

    @Override
    public void onStart() {
        // The progress text depends on moduleName: "approval" gets the approval message, and any
        // other value, null included, gets the work-order one.
        workOrder.dialogHelper.showProgressDialog(workOrder, null, workOrder.getResources().getString(
                "approval".equals(workOrder.moduleName) ? R.string.creating_approval : R.string.creating_workorder));
        workOrder.createButton.setText(R.string.creating_workorder);
        // A disabled button blocks a second save while this one runs.
        workOrder.createButton.setEnabled(false);
    }

    @Override
    public void onResult(Workorder workorder) {

        if (workorder != null) {

            Toast toast = Toast.makeText(workOrder.getApplicationContext(), workOrder.getResources().getString(R.string.wo_creation_success_msg), Toast.LENGTH_SHORT);
            toast.show();

            Intent intent = new Intent(workOrder, WorkorderSummaryActivity.class);
            intent.putExtra("woId", workorder.getId());
            intent.putExtra("isNewWorkorder", true);
            intent.putExtra("isOffline", false);
            intent.putExtra("is_from_pm", true);
            workOrder.startActivity(intent);

        } else {
            Toast toast = Toast.makeText(workOrder.getApplicationContext(), workOrder.getResources().getString(R.string.wo_creation_failure_msg), Toast.LENGTH_SHORT);
            toast.show();
        }

        // Runs in both branches, so the creation screen also closes after a failed save.
        workOrder.finish();
    }
}

/*
 * Wraps loading a work order before a follow-up action. onStart shows the given dialog. onSuccess
 * stores and displays the work order, dismisses the dialog, and then either shows the prerequisite
 * warning or runs onDone. Each step's UI work is posted to the fragment's mainHandler.
 */
package com.cyvalix.mobile.activities.workorder.actions;

import android.app.ProgressDialog;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

class WorkorderLoadCallback implements ResponseCallback<Workorder> {
    final WorkOrderOverviewFragment activity;
    final ProgressDialog dialog;
    final Runnable onDone;

    WorkorderLoadCallback (WorkOrderOverviewFragment activity, ProgressDialog dialog, Runnable onDone) {
        this.activity = activity;
        this.dialog = dialog;
        this.onDone = onDone;
    }

    @Override
    public void onStart() {
        activity.mainHandler.post(() -> {
            dialog.show();
        });
    }

    @Override
    public void onSuccess(Workorder data) {
        activity.mainHandler.post(() -> {
            activity.workorder = data;
            activity.refreshWorkorderViews(activity.workorder);
            dialog.dismiss();
            // Prerequisites hold back onDone only when they are enabled and the prerequest status
            // is neither 2 nor 3. For example, status 1 shows the warning, while status 3 or
            // prerequisites disabled run onDone.
            if (activity.workorder.isPrerequisiteEnabled()&&
                    activity.workorder.getPrerequestStatus() != 2&&
                    activity.workorder.getPrerequestStatus() != 3) {
                activity.showPrerequisiteWarning();
            } else {
                onDone.run();
            }
        });
    }

    @Override
    public void onError(ErrorType error) {
        // On error the dialog is dismissed and onDone does not run.
        activity.mainHandler.post(() -> {
            dialog.dismiss();
        });
    }
}

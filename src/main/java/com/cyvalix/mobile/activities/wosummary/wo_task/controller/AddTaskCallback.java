/*
 * Handles the server reply to an add-task request: onStart shows a progress dialog and onResult
 * hides it before parsing the reply. A reply with taskId adds one to the stored work order's task
 * count, shows a success toast and returns the id as RESULT_OK. Any reply that parses then closes
 * the screen, while an empty reply only shows an error toast.
 */
package com.cyvalix.mobile.activities.wosummary.wo_task.controller;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.database.LocalNewDatabase;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddTaskCallback implements ResultCallback<String> {

    final WOAddTaskActivity activity;

    AddTaskCallback(WOAddTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.dialogHelper.showProgressDialog(activity, activity.getResources().getString(R.string.add_task), activity.getResources().getString(R.string.adding_new_task));
    }

    @Override
    public void onResult(String result) {
        activity.dialogHelper.hideProgressDialog();
        if (!AppUtils.INSTANCE.isEmptyString(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Without taskId the screen still finishes below but no result is set, so the
                // caller gets Android's default RESULT_CANCELED.
                if (jsonObject.has("taskId")) {
                    long taskId = jsonObject.optLong("taskId");
                    LocalNewDatabase database = AppDelegate.instance.getLocalDatabase();

                    // update tasks count
                    database.runInTransaction(() -> {
                        try {
                            Workorder wo = database.getWorkOrderDao().getDataByID(activity.workOrderId);
                            if (wo != null) {
                                // Read, increment and write back run in one transaction; a work
                                // order holding 3 tasks is saved with 4. A missing work order or a
                                // JSONException is skipped, and the success toast still shows.
                                int previousCount = wo.getNoOfTask();
                                wo.updateNoOfTasks(previousCount + 1);
                                database.getWorkOrderDao().updateWoString(activity.workOrderId, wo.getWoString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });

                    Toast.makeText(activity, activity.getResources().getString(R.string.task_add_success), Toast.LENGTH_SHORT).show();
                    Intent resultData = new Intent();
                    resultData.putExtra("taskId", taskId);
                    activity.setResult(Activity.RESULT_OK, resultData);
                }
                activity.finish();
            } catch (JSONException e) {
                // An unparseable reply is reported through reportError, and the screen stays open.
                activity.reportError(activity.utils.createErrorData(AddTaskCallback.class.getSimpleName(), e.toString()));
                e.printStackTrace();
            }
        } else {
            Toast.makeText(activity, "Error adding tasks", Toast.LENGTH_SHORT).show();
        }
    }
}

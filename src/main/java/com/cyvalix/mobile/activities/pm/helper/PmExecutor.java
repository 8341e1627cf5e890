/*
 * Starts the PM execution task for the given asset ids. It does nothing but show a no-network
 * message when the network is unavailable. The progress dialog and activity are package-visible so
 * that PmExecuteCallback can drive them.
 */
package com.cyvalix.mobile.activities.pm.helper;

import android.app.ProgressDialog;

import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.tasks.ExecuteNow;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.ProgressDialogHelper;

public class PmExecutor {
    AppUtils utils = AppUtils.INSTANCE;
    ProgressDialogHelper dataHelper = ProgressDialogHelper.INSTANCE;
    ProgressDialog progressDialog;
    BaseActivity activity;
    private ExecuteNow task;

    public PmExecutor(BaseActivity activity) {
        this.activity = activity;
        progressDialog = new ProgressDialog(activity);
    }

    public void execute(String assetIds) {
        if (!utils.isNetworkAvailable()) {
            utils.showNoNetworkMessage(activity);
            return;
        }

        // The last task is kept in task and checked with isTaskRunning before a new one is
        // created. assetIds is passed unchanged as the task's only argument.
        if (!utils.isTaskRunning(task)) {
            task = new ExecuteNow(activity, new PmExecuteCallback(this));
            task.execute(assetIds);
        }
    }
}

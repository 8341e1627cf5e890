/*
 * Starts the create-work-order screen for an activity, using workorder forms loaded from the
 * server or, when offline, from the local OFormTemplate store. loadForms picks the path.
 * FormsLoadListener or WorkOrderFormsLoadCallback receives the list and calls openCreateWorkOrder
 * with the first form and the full list.
 */
package com.cyvalix.mobile.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.Asset;
import com.cyvalix.mobile.modelClasses.Form;
import com.cyvalix.mobile.modelClasses.offline.OFormTemplate;
import com.cyvalix.mobile.tasks.FormListTask;
import com.cyvalix.mobile.offline.tasks.LoadAllTask;
import com.cyvalix.mobile.util.AppUtils;

import java.util.ArrayList;

public class WorkOrderFormLauncher {
    boolean isFromAssetSummary = false;
    BaseActivity activity;
    AppUtils utils = AppUtils.INSTANCE;
    FormListTask formTemplateTask;
    ProgressDialog progressDialog;
    Asset asset = null;
    public WorkOrderFormLauncher(BaseActivity activity, boolean isFromAssetSummary, Asset asset) {
        this.activity = activity;
        progressDialog = new ProgressDialog(activity);
        this.isFromAssetSummary = isFromAssetSummary;
        this.asset = asset;
        progressDialog.setMessage(activity.getResources().getString(R.string.loading_forms));
    }

    final void openCreateWorkOrder(Form form, ArrayList<Form> forms) {
        Intent intent = new Intent(activity, CreateNewCustomWorkOrder.class);
        intent.putExtra("moduleName", "workorder");
        intent.putExtra("form", form);
        intent.putExtra("forms", forms);
        // The asset is added only when the launcher was built for the asset summary and given a
        // non-null asset.
        if(isFromAssetSummary && asset != null){
            intent.putExtra("isFromAssetSummary", isFromAssetSummary);
            intent.putExtra("asset", asset);
        }
        activity.startActivity(intent);
    }

    public void loadForms() {
        if (!utils.isNetworkAvailable()) {
            new LoadAllTask<>(activity, OFormTemplate.class, new WorkOrderFormsLoadCallback(this)).execute();
        } else {
            // When AppUtils reports the previous FormListTask as still running, the call returns
            // at once, so repeated taps do not start parallel fetches.
            if (utils.isTaskRunning(formTemplateTask)) {
                return;
            }
            formTemplateTask = new FormListTask(activity, new FormsLoadListener(this));
            formTemplateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "workorder");
        }
    }
}

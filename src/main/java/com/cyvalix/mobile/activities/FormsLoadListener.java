/*
 * Receives the workorder form list fetched online for a WorkOrderFormLauncher and opens the create
 * screen with the first form. It then caches every form locally as an OFormTemplate, which is the
 * store the launcher's offline path reads.
 */
package com.cyvalix.mobile.activities;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Form;
import com.cyvalix.mobile.modelClasses.offline.OFormTemplate;
import com.cyvalix.mobile.offline.tasks.SaveAllTask;
import com.cyvalix.mobile.util.ProgressDialogHelper;

import java.util.ArrayList;
import java.util.List;

class FormsLoadListener implements ResultCallback<ArrayList<Form>> {
    final WorkOrderFormLauncher launcher;

    FormsLoadListener(WorkOrderFormLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onStart() {
        ProgressDialogHelper.INSTANCE.showProgressDialog(launcher.activity, "", launcher.activity.getResources().getString(R.string.loading_forms));
    }

    @Override
    public void onResult(ArrayList<Form> result) {
        ProgressDialogHelper.INSTANCE.hideProgressDialog();
        // A null or empty result only closes the progress dialog; nothing is opened or saved.
        if (result != null && result.size() > 0) {
            Form form = result.get(0);
            launcher.openCreateWorkOrder(form, result);
            List<OFormTemplate> templates = new ArrayList<>();
            for (Form mForm : result) {
                OFormTemplate template = new OFormTemplate();
                template.setForm(mForm);
                templates.add(template);
            }
            // The create screen is started before this cache write is queued, and the whole list
            // is saved in one SaveAllTask.
            new SaveAllTask<>(launcher.activity, OFormTemplate.class, templates, true).execute();
        }
    }
}

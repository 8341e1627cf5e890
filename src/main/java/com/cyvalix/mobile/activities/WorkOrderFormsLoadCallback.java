/*
 * Receives form templates read from the local store by WorkOrderFormLauncher's offline path. It
 * unwraps each template into its Form and opens the create screen with the first one.
 */
package com.cyvalix.mobile.activities;

import com.cyvalix.mobile.modelClasses.Form;
import com.cyvalix.mobile.modelClasses.offline.OFormTemplate;
import com.cyvalix.mobile.offline.tasks.LoadCallback;

import java.util.ArrayList;
import java.util.List;

class WorkOrderFormsLoadCallback implements LoadCallback<OFormTemplate> {
    private final WorkOrderFormLauncher launcher;

    WorkOrderFormsLoadCallback(WorkOrderFormLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onLoaded(List<OFormTemplate> result) {
        launcher.progressDialog.hide();
        ArrayList<Form> forms = new ArrayList<>();
        for (OFormTemplate template : result) {
            forms.add(template.getForm());
        }
        launcher.openCreateWorkOrder(forms.get(0), forms);
    }

    @Override
    public void onError(String message) {
        // Any load error is shown as the no-network message, since this callback is used only when
        // no network is available.
        launcher.utils.showNoNetworkMessage(launcher.activity);
    }
}

/*
 * Loads a form for the work-order creation screen. The progress bar shows during the load, a
 * loaded form is applied to the screen and then saved by SaveFormTask, and a null form shows an
 * error toast.
 */
package com.cyvalix.mobile.activities;

import android.view.View;
import android.widget.Toast;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Form;
import com.cyvalix.mobile.offline.tasks.SaveFormTask;

class FormCallback implements ResultCallback<Form> {

    final CreateNewCustomWorkOrder activity;

    FormCallback(CreateNewCustomWorkOrder createNewCustomWorkOrder) {
        this.activity = createNewCustomWorkOrder;
    }

    @Override
    public void onStart() {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(Form result) {
        activity.progressBar.setVisibility(View.GONE);
        if (result != null) {
            activity.applyLoadedForm(result);

            new SaveFormTask(activity, result).execute();
        } else {

            Toast.makeText(activity, "Error loading Form", Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * UI step that WorkOrderFormCallback posts when a form request succeeds. It hides the progress
 * bar, then applies the form, or shows an error toast if the form is null.
 */
package com.cyvalix.mobile.activities;

import android.view.View;
import android.widget.Toast;

import com.cyvalix.mobile.modelClasses.Form;

class FormLoadedRunnable implements Runnable {

    final WorkOrderFormCallback holder;
    final Form form;

    FormLoadedRunnable(WorkOrderFormCallback callback, Form form) {
        this.holder = callback;
        this.form = form;
    }

    @Override
    public void run() {
        holder.activity.progressBar.setVisibility(View.GONE);
        if (form != null) {
            holder.activity.applyLoadedForm(form);
        } else {
            Toast.makeText(holder.activity, "Error loading Form", Toast.LENGTH_SHORT).show();
        }
    }
}

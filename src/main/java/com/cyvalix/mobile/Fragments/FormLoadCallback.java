/*
 * Loads the approval form for ApprovalSummaryFragment behind a modal progress dialog. On success
 * the form and its name go to openApproveForm; otherwise a toast reports the failure.
 */
package com.cyvalix.mobile.Fragments;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Form;

class FormLoadCallback implements ResultCallback<Form> {
    final ApprovalSummaryFragment fragment;
    final String formName;
    /**
     * Created in onStart, so onResult relies on onStart having run first.
     */
    private ProgressDialog progressDialog;

    FormLoadCallback(ApprovalSummaryFragment fragment, String formName) {
        this.fragment = fragment;
        this.formName = formName;
    }

    @Override
    public void onStart() {
        progressDialog = new ProgressDialog(fragment.getActivity());
        progressDialog.setMessage("Loading form...");
        progressDialog.show();
    }

    @Override
    public void onResult(Form data) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // A null form is the only failure signal; no error detail reaches this method.
        if (data != null) {
            fragment.openApproveForm(data, formName);
        } else {
            Toast.makeText(fragment.getActivity(), "Error loading Form", Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Wraps the state-form fetch: it shows a "Loading form..." dialog at start, then dismisses it and
 * opens the form through the fragment with the button name it was built with.
 */
package com.cyvalix.mobile.activities.approval.callbacks;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Form;

class FormLoadCallback implements ResultCallback<Form> {

    final ApprovalDetailFragment fragment;
    final String buttonName;
    private ProgressDialog progressDialog;

    FormLoadCallback(ApprovalDetailFragment fragment, String buttonName) {
        this.fragment = fragment;
        this.buttonName = buttonName;
    }

    @Override
    public void onStart() {
        progressDialog = new ProgressDialog(fragment.getActivity());
        progressDialog.setMessage("Loading form...");
        progressDialog.show();
    }

    @Override
    public void onResult(Form form) {
        // The dialog exists only if onStart ran.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // A null form means the load failed; the user sees a toast and nothing is submitted.
        if (form != null) {
            fragment.openWorkorderForm(form, buttonName);
        } else {
            Toast.makeText(fragment.getActivity(), "Error loading Form", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}

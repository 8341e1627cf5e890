/*
 * Opens the form for a work order state transition once the form has loaded. onStart creates and
 * shows a "Loading form..." dialog. onResult does nothing unless the fragment still has a context.
 * It then dismisses the dialog, keeps the form in host.pendingForm, and either shows the state
 * form inside the host or starts WorkorderFormActivity for a result. A null form gives an error
 * toast instead.
 */
package com.cyvalix.mobile.activities.workorder.actions;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import com.cyvalix.mobile.activities.WorkorderFormActivity;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Form;
import com.cyvalix.mobile.modelClasses.WOState;
import com.cyvalix.mobile.util.AppUtils;

/**
 * Opens the form of a workorder state once it is loaded
 */
class WorkorderFormLoadCallback implements ResultCallback<Form> {

    final WorkOrderOverviewFragment host;
    final WOState state;
    final String qrText;
    final boolean isFromApproval;
    final String buttonName;
    /**
     * Created in onStart and dismissed on success. It is still null if onResult runs without
     * onStart.
     */
    private ProgressDialog progressDialog;

    WorkorderFormLoadCallback(WorkOrderOverviewFragment host, WOState state, String qrText, boolean isFromApproval, String buttonName) {
        this.host = host;
        this.state = state;
        this.qrText = qrText;
        this.isFromApproval = isFromApproval;
        this.buttonName = buttonName;
    }

    @Override
    public void onStart() {
        progressDialog = new ProgressDialog(host.getContext());
        progressDialog.setMessage("Loading form...");
        progressDialog.show();
    }

    @Override
    public void onResult(Form result) {
        if (host.getContext() != null) {

            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            if (result != null) {

                host.pendingForm = result;
                // Default request code, replaced by 2103 below when the state's form module name
                // is non-empty.
                int requestCode = 2101;
                String moduleName = state.getFormModuleName();

                // The in-fragment path needs a non-empty form module name on the state and a form
                // that is not a custom module. The status type it passes on is looked up from the
                // target state id.
                if (state != null && !AppUtils.INSTANCE.isEmptyString(state.getFormModuleName()) && !result.isCustomModule()) {
                    String statusType = host.workorderUtil.getTicketStatusType(state.getToStateid());
                    host.showStateForm(statusType, state);
                } else {
                    // The activity gets everything through extras: the form, state, QR text,
                    // approval flag, host.transitionTag as the approval name, button name and work
                    // order id.
                    Intent attachmentIntent = new Intent(host.getContext(), WorkorderFormActivity.class);
                    attachmentIntent.putExtra("form", result);
                    attachmentIntent.putExtra("woState", state);
                    attachmentIntent.putExtra("qrText", qrText);
                    attachmentIntent.putExtra("isFromApproval", isFromApproval);
                    attachmentIntent.putExtra("approvalName", host.transitionTag);
                    attachmentIntent.putExtra("buttonName", buttonName);
                    attachmentIntent.putExtra("workOrderId", host.workOrderId);
                    if (!AppUtils.INSTANCE.isEmptyString(moduleName)) {
                        attachmentIntent.putExtra("formModuleName", moduleName);
                        requestCode = 2103;
                    }
                    // Started from the fragment, so the result is delivered to the host fragment's
                    // onActivityResult.
                    host.startActivityForResult(attachmentIntent, requestCode);
                }
            } else {
                Toast.makeText(host.getContext(), "Error loading Form", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

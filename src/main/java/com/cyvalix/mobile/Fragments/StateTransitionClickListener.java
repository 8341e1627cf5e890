/*
 * Confirms a workflow state change for the open work order. It builds the request parameters and
 * passes them, with the request code, to the fragment's submitForm.
 */
package com.cyvalix.mobile.Fragments;

import android.content.DialogInterface;

import java.util.LinkedHashMap;
import java.util.Map;

class StateTransitionClickListener implements DialogInterface.OnClickListener {
    final ApprovalSummaryFragment fragment;
    final long stateTransitionId;
    final int requestCode;

    StateTransitionClickListener(ApprovalSummaryFragment fragment, long stateTransitionId, int requestCode) {
        this.fragment = fragment;
        this.stateTransitionId = stateTransitionId;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A LinkedHashMap keeps the parameters in the order they are added.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("moduleName", "workorder");
        // The indexed key "id[0]" puts the single work-order id in an array-style parameter.
        params.put("id[0]", "" + fragment.workOrderId);
        params.put("stateTransitionId", "" + stateTransitionId);
        fragment.submitForm(params, requestCode);
        dialog.dismiss();
    }
}

/*
 * Handles the approval-info response for the presenter. It parses the rule name, the pending
 * approvers and the workflow states from the raw JSON, then posts the result to the main-thread
 * handler so the view is only touched there. Start posts the approval-loading runnable, and a
 * request error posts the failed runnable.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

import android.util.Log;

import com.cyvalix.mobile.modelClasses.WOStates;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ApprovalCallback implements ResponseCallback < String > {
    final QuotationPresenterImpl presenter;

    ApprovalCallback(QuotationPresenterImpl presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onStart() {
        presenter.handler.post(new ApprovalErrorRunnable(this));
    }

    @Override
    public void onSuccess(String data) {
        try {
            Log.e("QuotationSummaryPresent", data);
            // A JSONException here drops the whole response, and the failure state is posted to the view.
            JSONObject rule = new JSONObject(JsonParser.INSTANCE.parseApprovalRule(data));

            String approvalName = rule.optString("name");
            List<String> approvers = JsonParser.INSTANCE.parsePendingApproversList(data);
            String pendingApprovers = "";
            if (approvers != null && approvers.size() > 0) {
                // Joins the names as readable English: ["A","B","C"] gives "A, B and C", ["A","B"]
                // gives "A and B", and a single name stands alone. A null or empty list leaves the
                // string empty.
                for (int i = 0; i < approvers.size(); i++) {
                    pendingApprovers += approvers.get(i);
                    if (approvers.size() > 1) {
                        if (i == approvers.size() - 2)
                            pendingApprovers += " and ";
                        else if (i < approvers.size() - 2)
                            pendingApprovers += ", ";
                    }
                }
            }
            WOStates states = JsonParser.INSTANCE.parseWOStatus(data);
            // Approval counts as needed only when the current state id parsed from the response is
            // 5.
            boolean approvalNeeded = JsonParser.INSTANCE.parseCurrentState(data) == 5;

            presenter.handler.post(new ApprovalLoadedRunnable(this, approvalName, pendingApprovers, approvalNeeded, states));
        } catch (JSONException e) {
            e.printStackTrace();
            presenter.handler.post(new ApprovalFailedRunnable(this));
        }
    }

    @Override
    public void onError(ErrorType errorType) {
        presenter.handler.post(new ApprovalFailedRunnable(this));
    }
}

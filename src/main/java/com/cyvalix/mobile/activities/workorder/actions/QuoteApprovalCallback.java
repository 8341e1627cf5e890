/*
 * Loads approval info for a quote and passes the rule name and pending approvers to the quotation
 * card via host.mainHandler. It parses the same response fields as ApprovalInfoCallback but posts
 * QuoteApprovalRunnable, which acts only when type is "quote". onError posts QuoteResetRunnable to
 * hide the pending-approval view. onStart posts a runnable that does nothing.
 */
package com.cyvalix.mobile.activities.workorder.actions;

import android.util.Log;

import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API result callback class for fetching approval info of quote
 */
class QuoteApprovalCallback implements ResponseCallback<String> {

    final WorkOrderOverviewFragment host;
    final String type;

    QuoteApprovalCallback(WorkOrderOverviewFragment host, String type) {
        this.host = host;
        this.type = type;
    }

    @Override
    public void onStart() {
        host.mainHandler.post(new EmptyRunnable(this));
    }

    @Override
    public void onSuccess(String result) {
        StringBuilder pendingApprovers = new StringBuilder();
        String ruleName;
        try {
            Log.e(host.logTag, result);
            String rule = JsonParser.INSTANCE.parseApprovalRule(result);
            JSONObject ruleObject = new JSONObject(rule);
            ruleName = ruleObject.optString("name");

            List<String> activeApprovers = JsonParser.INSTANCE.parsePendingApproversList(result);
            if (activeApprovers != null && activeApprovers.size() > 0) {
                for(int i = 0; i < activeApprovers.size(); i++) {
                    pendingApprovers.append(activeApprovers.get(i));

                    // Joins names as "a, b and c"
                    if (activeApprovers.size() > 1) {
                        // With two names, index 0 equals size - 2, so the result is "x and y";
                        // three names give "x, y and z".
                        if (i == activeApprovers.size() - 2)
                            pendingApprovers.append(" and ");
                        else if (i < activeApprovers.size() - 2)
                            pendingApprovers.append(", ");
                    }
                }
            }

            // A JSONException from this or the next parse also ends onSuccess in the catch below,
            // before anything is posted.
            JsonParser.INSTANCE.parseWOStatus(result);
            JsonParser.INSTANCE.parseCurrentState(result);
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure posts nothing, so the quotation card keeps whatever pending-approval
            // view it already shows.
            return;
        }

        host.mainHandler.post(new QuoteApprovalRunnable(this, result, ruleName, pendingApprovers.toString()));
    }

    @Override
    public void onError(ErrorType error) {
        host.mainHandler.post(new QuoteResetRunnable(this));
    }
}

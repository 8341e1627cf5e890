/*
 * Handles the approval-info response for a work order and feeds the result to the approval card
 * through host.mainHandler. onStart posts ApprovalRefreshRunnable. onSuccess reads the rule name,
 * pending approvers, state list and current state from the response, then posts
 * ApprovalStatesRunnable with them. A parse failure, like onError, posts ApprovalErrorRunnable
 * instead, which hides the overview and approval loaders.
 */
package com.cyvalix.mobile.activities.workorder.actions;

import android.util.Log;

import com.cyvalix.mobile.modelClasses.WOStates;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides workorder approval info callback
 */
class ApprovalInfoCallback implements ResponseCallback<String> {

    final WorkOrderOverviewFragment host;
    /**
     * When false, onStart leaves the approval card's loader hidden.
     */
    final boolean refreshRequired;

    ApprovalInfoCallback(WorkOrderOverviewFragment host, boolean refreshRequired) {
        this.host = host;
        this.refreshRequired = refreshRequired;
    }

    @Override
    public void onStart() {
        host.mainHandler.post(new ApprovalRefreshRunnable(this));
    }

    @Override
    public void onSuccess(String result) {
        StringBuilder pendingApprovers = new StringBuilder();
        String ruleName;
        WOStates states;
        boolean isCurrentState;
        try {
            Log.e(host.logTag, result);
            // Any JSONException here drops the whole update. The error runnable is posted instead,
            // as in onError.
            String rule = JsonParser.INSTANCE.parseApprovalRule(result);
            JSONObject ruleObject = new JSONObject(rule);
            ruleName = ruleObject.optString("name");

            List<String> activeApprovers = JsonParser.INSTANCE.parsePendingApproversList(result);
            if (activeApprovers != null && activeApprovers.size() > 0) {
                // For three names x, y, z, index 0 is followed by ", ", index 1 by " and " and the
                // last by nothing, giving "x, y and z". Two names give "x and y", and one name
                // gets no separator.
                for(int i=0; i<activeApprovers.size(); i++) {
                    pendingApprovers.append(activeApprovers.get(i));

                    // Joins names as "a, b and c"
                    if (activeApprovers.size() > 1) {
                        if (i == activeApprovers.size() - 2)
                            pendingApprovers.append(" and ");
                        else if (i < activeApprovers.size() - 2)
                            pendingApprovers.append(", ");
                    }
                }
            }

            states = JsonParser.INSTANCE.parseWOStatus(result);
            int currentState = JsonParser.INSTANCE.parseCurrentState(result);
            // True only when the parsed current state equals 5; the flag is passed on to
            // showApprovalStatus.
            isCurrentState = (currentState == 5);
        } catch (JSONException e) {
            e.printStackTrace();
            host.mainHandler.post(new ApprovalErrorRunnable(this));
            return;
        }

        String finalPendingApprovers = pendingApprovers.toString();
        host.mainHandler.post(new ApprovalStatesRunnable(this, result, ruleName, finalPendingApprovers, isCurrentState, states));
    }

    @Override
    public void onError(ErrorType error) {
        host.mainHandler.post(new ApprovalErrorRunnable(this));
    }
}

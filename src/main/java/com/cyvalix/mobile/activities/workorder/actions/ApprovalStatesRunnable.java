/*
 * Applies a parsed approval response to the host fragment's cards. run first hides the approval
 * card loader. For a non-null response it then shows the joined pending approvers, the rule name,
 * the current-state flag and the state list. It also sets the card container's loading flag to the
 * inverse of host.isApprovalRequired.
 */
package com.cyvalix.mobile.activities.workorder.actions;

import com.cyvalix.mobile.modelClasses.WOStates;

class ApprovalStatesRunnable implements Runnable {

    final ApprovalInfoCallback callback;
    final String response;
    final String ruleName;
    final String pendingApprovers;
    final boolean isCurrentState;
    final WOStates states;

    ApprovalStatesRunnable(ApprovalInfoCallback callback, String response, String ruleName, String pendingApprovers, boolean isCurrentState, WOStates states) {
        this.callback = callback;
        this.response = response;
        this.ruleName = ruleName;
        this.pendingApprovers = pendingApprovers;
        this.isCurrentState = isCurrentState;
        this.states = states;
    }

    @Override
    public void run() {
        callback.host.approvalCard.hideLoading();
        if (response != null){
            if (callback.host.approvalCard != null){
                callback.host.approvalCard.showApprovalStatus(pendingApprovers, ruleName, isCurrentState);
                callback.host.approvalCard.showStates(states);
            }
            callback.host.cardContainer.setLoading(!callback.host.isApprovalRequired);
        }
    }
}

/*
 * Carries the parsed approval result from the network callback to the main thread and hands it to
 * the view there.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

import com.cyvalix.mobile.modelClasses.WOStates;

class ApprovalLoadedRunnable implements Runnable {
    final ApprovalCallback callback;
    final String name;
    /**
     * Approver names, already joined into one display string by ApprovalCallback.
     */
    final String approvers;
    /**
     * True when the parsed current state id was 5; passed to the view as its pending flag.
     */
    final boolean pending;
    final WOStates states;

    ApprovalLoadedRunnable(ApprovalCallback callback, String name, String approvers, boolean pending, WOStates states) {
        this.callback = callback;
        this.name = name;
        this.approvers = approvers;
        this.pending = pending;
        this.states = states;
    }
    /**
     * Order: rule name, approvers and pending flag first, then states, then hideApprovalLoading.
     */
    @Override
    public void run() {
        callback.presenter.view.showApprovalStatus(name, approvers, pending);
        callback.presenter.view.showStates(states);
        callback.presenter.view.hideApprovalLoading();
    }
}

/*
 * Posted when a workflow request starts, to show the insight tab's progress bar on the main
 * thread.
 */
package com.cyvalix.mobile.activities.alarm.insight.fragment;

class ShowLoadingRunnable implements Runnable {
    final WorkflowCallback owner;

    ShowLoadingRunnable(WorkflowCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.insightView.showProgress();
    }
}

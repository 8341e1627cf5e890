/*
 * Posted after a workflow error to hide the insight tab's progress bar on the main thread.
 */
package com.cyvalix.mobile.activities.alarm.insight.fragment;

class HideLoadingRunnable implements Runnable {
    final WorkflowCallback owner;

    HideLoadingRunnable(WorkflowCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.insightView.hideProgress();
    }
}

/*
 * Runs on the main thread after a workflow succeeds: hides the progress bar, then binds a
 * non-empty result map to the card, or removes the card's view from the layout.
 */
package com.cyvalix.mobile.activities.alarm.insight.fragment;

import java.util.HashMap;

class DataLoadedRunnable implements Runnable {

    final WorkflowCallback owner;
    final HashMap data;

    DataLoadedRunnable(WorkflowCallback owner, HashMap data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        owner.fragment.insightView.hideProgress();
        if (data != null && owner.presenter != null && data.size() > 0) {
            owner.presenter.bindStats(data);
        } else {
            owner.fragment.insightView.removeView(owner.presenter.getRootView());
        }
    }
}

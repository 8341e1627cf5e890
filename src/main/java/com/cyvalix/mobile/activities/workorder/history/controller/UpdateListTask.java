/*
 * Applies a loaded activity list on the main thread. The fragment's master list is replaced and
 * the result is shown, or the empty state is shown.
 */
package com.cyvalix.mobile.activities.workorder.history.controller;

import com.cyvalix.mobile.modelClasses.WOActivity;

import java.util.List;

class UpdateListTask implements Runnable {
    UpdateListTask(ActivityLoadCallback callback, List activities) {

        this.callback = callback;
        this.activities = activities;
    }

    final ActivityLoadCallback callback;
    final List activities;

    @Override
    public void run() {
        // Progress is hidden in both the data case and the empty case.
        callback.owner.presenter.hideProgress();

        // A null or empty response shows the empty state and keeps the previous master list, so
        // filtering still works on the older data.
        if (activities != null && activities.size() != 0) {
            callback.owner.activities.clear();
            for (WOActivity activity : (List<WOActivity>)activities) {
                callback.owner.activities.add(callback.owner.copyActivity(activity));
            }
                // The received list is shown as it came in, while the master list holds copies of
                // it.
                callback.owner.presenter.showActivities(activities);
        } else {
            callback.owner.presenter.showEmptyState();
        }
    }

}

/*
 * Receives each page of planned maintenance for ShowPMListActivity and updates the activity's
 * paging state. The shared loadMode decides whether results replace the list or are appended. The
 * size of the result decides whether more pages remain.
 */
package com.cyvalix.mobile.activities.pm.controller;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.PlannedMaintenance;

import java.util.List;

class PlannedMaintenanceCallback implements ResultCallback<List<PlannedMaintenance>> {
    final ShowPMListActivity activity;

    PlannedMaintenanceCallback(ShowPMListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // Only a refresh shows the full loading state; a load-more shows its own indicator from
        // the scroll handler.
        if (activity.loadMode == Constants.LoadMode.REFRESH) {
            activity.adapter.showLoading();
        }
    }

    @Override
    public void onResult(List<PlannedMaintenance> results) {
        // With 50 results, endReached stays false. With 20, it becomes true. With 0, it also
        // becomes true.
        activity.adapter.hideLoading();
        // BaseTask hands over null when the request failed: nothing to show or page.
        if (results == null) {
            return;
        }
        if (activity.loadMode == Constants.LoadMode.REFRESH) {
            activity.adapter.showPlannedMaintenance(results);
        } else if (activity.loadMode == Constants.LoadMode.LOADMORE) {
            if (results.size() > 0) {
                activity.adapter.appendPlannedMaintenance(results);
            }
        }
        // Clearing initialLoad lets scrolling start loads. page advances after every answered
        // request, so after page 1 the next load asks for page 2, even when a load-more page came
        // back empty.
        activity.initialLoad = false;
        activity.page++;
        if (results.size() < activity.pageSize) {
            activity.endReached = true;
            activity.adapter.hideMoreLoading();
        }
        if (results.size() == activity.pageSize) {
            activity.endReached = false;
        }
    }
}

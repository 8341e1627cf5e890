/*
 * Applies a fetched WOStates to the fragment. It copies the current state id, its display name and
 * the record lock onto the work order and fragment, writes them to local storage, and refreshes
 * the overview card, state cards and views. The shouldRefresh flag decides whether the overview
 * card's progress indicator is shown and hidden.
 */
package com.cyvalix.mobile.activities.workorder.actions;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.WOStates;

class WorkorderStatusCallback implements ResultCallback<WOStates> {
    final WorkOrderOverviewFragment activity;

    WorkorderStatusCallback (WorkOrderOverviewFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        if(activity.shouldRefresh)
            activity.overviewCard.showProgress();
    }

    @Override
    public void onResult(WOStates data) {
        if(activity.shouldRefresh)
            activity.overviewCard.hideProgress();
        // Cleared on every result, including null data, so only a fetch started after
        // shouldRefresh is set again shows the progress indicator.
        activity.shouldRefresh = false;
        // If there is no data or no loaded work order, the card only shows "No status"; no field
        // or stored record changes.
        if (data != null && activity.workorder != null) {
            String status = activity.workorderUtil.getTicketStatusDisplayName(data.getCurrentStateId());
            activity.workorder.setStatus(status);
            activity.workorder.setStatusId(data.getCurrentStateId());
            activity.closeStatusId = data.getCurrentStateId();
            activity.closeStatusName = status;
            activity.currentStates = data;
            activity.workorder.setRecordLocked(data.isRecordLocked());
            long currentTime = System.currentTimeMillis();
            // isAssigning is passed as false here, while the update callback passes the fragment's
            // own isAssigning flag.
            activity.utils.updateWorkorderStatus(activity.workOrderId, currentTime, activity.closeStatusId, activity.closeStatusName, 0, false, activity.currentStates.isRecordLocked());
            activity.overviewCard.showStatus(status);
            activity.overviewCard.showWorkorder(activity.workorder);
            activity.cardContainer.showStates(data);
            activity.refreshWorkorderViews(activity.workorder);
        }
        else
            activity.overviewCard.showStatus("No status");
    }
}

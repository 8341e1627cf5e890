/*
 * On each broadcast, redraws the host's status buttons and summary cards. When a timer card
 * exists, it shows the work order on it with the timer flag looked up for its status id and
 * updates its progress bars.
 */
package com.cyvalix.mobile.activities.workorder.actions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the status buttons, summary cards and timer card when a broadcast is received
 */
class WorkorderTimerReceiver extends BroadcastReceiver {

    final WorkOrderOverviewFragment host;

    WorkorderTimerReceiver(WorkOrderOverviewFragment host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        host.refreshStatusButtons();

        host.refreshSummaryCards();

        if (host.timerCard != null) {
            boolean isTimerState = host.workorderUtil.getIsTimerEnabledStatus(host.workorder.getStatusId());
            host.timerCard.showWorkorder(host.workorder, isTimerState);
            host.timerCard.updateProgressBars();
        }
    }
}

/*
 * Forwards time-card events to the host fragment: opening a card shows its summary dialog, and a
 * refresh request starts the space chooser.
 */
package com.cyvalix.mobile.activities.workorder.actions;

import com.cyvalix.mobile.activities.cards2.TimeCardContract;

class ApprovalActionListener implements TimeCardContract.Listener {

    final WorkOrderOverviewFragment host;

    ApprovalActionListener(WorkOrderOverviewFragment host) {
        this.host = host;
    }

    @Override
    public void onCardOpened(String key) {

        host.showSummaryDialog();
    }

    @Override
    public void onRefreshRequested() {
        host.chooseSpace();
    }
}

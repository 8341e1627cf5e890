/*
 * Refreshes host.workorder from the DAO by host.workOrderId; whoever runs this runnable decides
 * which thread performs the read.
 */
package com.cyvalix.mobile.activities.workorder.actions;

class WorkorderLoadRunnable implements Runnable {

    final WorkOrderOverviewFragment host;

    WorkorderLoadRunnable(WorkOrderOverviewFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Loads the workorder from the local store
        host.workorder = host.workOrderDao.getDataByID(host.workOrderId);
    }
}

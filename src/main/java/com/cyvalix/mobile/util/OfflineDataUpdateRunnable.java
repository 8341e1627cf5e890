/*
 * Writes a prepared offline-data JSON string, through the DbHelper's workOrderDao, to the work
 * order whose id the owning WorkOrderCloseRunnable holds.
 */
package com.cyvalix.mobile.util;

class OfflineDataUpdateRunnable implements Runnable {

    final WorkOrderCloseRunnable owner;
    final String offlineData;

    OfflineDataUpdateRunnable(WorkOrderCloseRunnable owner, String offlineData) {
        this.owner = owner;
        this.offlineData = offlineData;
    }

    @Override
    public void run() {
        owner.owner.workOrderDao.updateOfflineData(owner.workOrderId, offlineData);
    }
}

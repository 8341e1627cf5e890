/*
 * Reacts to the work order task load by toggling the prerequisites card loader. It then records
 * the current time as the last sync for "workorder_task" and calls host.updatePrerequisites.
 */
package com.cyvalix.mobile.activities.workorder.actions;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.WorkorderTask;

import java.util.List;

/**
 * Callback for loading the tasks of the workorder
 */
class TaskLoadCallback implements ResultCallback<List<WorkorderTask>> {

    final WorkOrderOverviewFragment host;

    TaskLoadCallback(WorkOrderOverviewFragment host) {
        this.host = host;
    }

    @Override
    public void onStart() {
        host.prerequisitesCard.showLoading();
    }

    @Override
    public void onResult(List<WorkorderTask> result) {
        host.prerequisitesCard.hideLoading();
        host.workorderUtil.insertLastSyncModuleTime("workorder_task", System.currentTimeMillis());
        host.updatePrerequisites();
    }
}

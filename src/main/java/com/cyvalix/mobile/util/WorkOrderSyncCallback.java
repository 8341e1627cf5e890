package com.cyvalix.mobile.util;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.modelClasses.offline.OWorkOrder;
import com.cyvalix.mobile.offline.tasks.SaveWorkOrderTask;

/**
 * Callback for each offline work order upload. Start and success are no-ops; a failed upload (no
 * work order, or one without an id, came back) stores the work order offline again for the next
 * sync.
 */
class WorkOrderSyncCallback implements ResultCallback<Workorder> {

    final OfflineWorkOrderSyncTask owner;
    final OWorkOrder workOrder;

    WorkOrderSyncCallback(OfflineWorkOrderSyncTask owner, OWorkOrder workOrder) {
        this.owner = owner;
        this.workOrder = workOrder;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(Workorder pojoREsponse) {
        if (pojoREsponse == null || pojoREsponse.getId() <= 0) {
            new SaveWorkOrderTask(owner.owner.context, workOrder.getParamMap(), workOrder.getAttachments()).execute();
        }
    }
}

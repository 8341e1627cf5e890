package com.cyvalix.mobile.util;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;

/**
 * Callback for each offline work order upload. Start and success are no-ops, so the server result
 * is never inspected.
 */
class WorkOrderSyncCallback implements ResultCallback<Workorder> {

    final OfflineWorkOrderSyncTask owner;

    WorkOrderSyncCallback(OfflineWorkOrderSyncTask owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(Workorder pojoREsponse) {

    }
}

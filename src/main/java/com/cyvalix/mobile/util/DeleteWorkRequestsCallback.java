/*
 * Result callback that calls deleteCreatesWorkRequests on the owner's offlineDatabase whenever a
 * result arrives, including null, since the argument is never read; onStart does nothing.
 */
package com.cyvalix.mobile.util;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.WorkRequest;

class DeleteWorkRequestsCallback implements ResultCallback<WorkRequest> {

    final OfflineSyncManager owner;

    DeleteWorkRequestsCallback(OfflineSyncManager owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(WorkRequest pojoREsponse) {
        owner.offlineDatabase.deleteCreatesWorkRequests();
    }
}

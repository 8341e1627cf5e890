/*
 * Result callback that calls deleteCreatedWorkorders on the owner's offlineDatabase whenever a
 * result arrives, including null, since the argument is never read; onStart does nothing.
 */
package com.cyvalix.mobile.util;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;

class DeleteWorkOrdersCallback implements ResultCallback<Workorder> {

    final OfflineSyncManager owner;

    DeleteWorkOrdersCallback(OfflineSyncManager owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(Workorder pojoREsponse) {
        owner.offlineDatabase.deleteCreatedWorkorders();
    }
}

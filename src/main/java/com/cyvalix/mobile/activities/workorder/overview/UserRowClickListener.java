/*
 * Forwards a tap on the user row to each listener registered on the overview view by calling
 * onUserRowClicked, reading the listeners at tap time.
 */
package com.cyvalix.mobile.activities.workorder.overview;

import android.view.View;

class UserRowClickListener implements View.OnClickListener {

    final WorkOrderOverviewView overview;

    UserRowClickListener(WorkOrderOverviewView overview) {
        this.overview = overview;
    }

    @Override
    public void onClick(View v) {
        for(WorkOrderOverviewContract.WorkOrderOverviewListener listener : overview.getListeners()) {
            listener.onUserRowClicked();
        }
    }
}

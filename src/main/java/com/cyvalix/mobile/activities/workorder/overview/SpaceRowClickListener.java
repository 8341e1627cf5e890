/*
 * Forwards a tap on the space row to each listener registered on the overview view by calling
 * onSpaceRowClicked, reading the listeners at tap time.
 */
package com.cyvalix.mobile.activities.workorder.overview;

import android.view.View;

class SpaceRowClickListener implements View.OnClickListener {

    final WorkOrderOverviewView overview;

    SpaceRowClickListener(WorkOrderOverviewView overview) {
        this.overview = overview;
    }

    @Override
    public void onClick(View v) {
        for(WorkOrderOverviewContract.WorkOrderOverviewListener listener : overview.getListeners()) {
            listener.onSpaceRowClicked();
        }
    }
}

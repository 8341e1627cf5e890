/*
 * Forwards a tap on the close control to each listener registered on the overview view by calling
 * onCloseClicked, reading the listeners at tap time.
 */
package com.cyvalix.mobile.activities.workorder.overview;

import android.view.View;

class CloseButtonClickListener implements View.OnClickListener {

    final WorkOrderOverviewView overview;

    CloseButtonClickListener(WorkOrderOverviewView overview) {
        this.overview = overview;
    }

    @Override
    public void onClick(View v) {
        for (WorkOrderOverviewContract.WorkOrderOverviewListener listener : overview.getListeners()) {
            listener.onCloseClicked();
        }
    }
}

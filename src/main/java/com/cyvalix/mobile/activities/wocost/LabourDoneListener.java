/*
 * Handles the done button by calling onDone on each listener that the LabourView returns from
 * getListeners.
 */
package com.cyvalix.mobile.activities.wocost;

import android.view.View;

class LabourDoneListener implements View.OnClickListener {
    final LabourView labourView;

    LabourDoneListener(LabourView labourView) {
        this.labourView = labourView;
    }

    @Override
    public void onClick(View v) {
        for (LabourContract.Listener listener : labourView.getListeners()) {
            listener.onDone();
        }
    }
}

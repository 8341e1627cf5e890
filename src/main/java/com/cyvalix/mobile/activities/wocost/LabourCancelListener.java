/*
 * Handles the cancel button by calling onCancel on each listener that the LabourView returns from
 * getListeners.
 */
package com.cyvalix.mobile.activities.wocost;

import android.view.View;

class LabourCancelListener implements View.OnClickListener {
    final LabourView labourView;

    LabourCancelListener(LabourView labourView) {
        this.labourView = labourView;
    }

    @Override
    public void onClick(View v) {
        for (LabourContract.Listener listener : labourView.getListeners()) {
            listener.onCancel();
        }
    }
}

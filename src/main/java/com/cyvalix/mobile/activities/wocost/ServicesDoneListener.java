/*
 * Handles the services done button by calling onDone on each ServicesContract listener of the
 * given WorkOrderInventoryCard.
 */
package com.cyvalix.mobile.activities.wocost;

import android.view.View;

class ServicesDoneListener implements View.OnClickListener {
    final WorkOrderInventoryCard servicesView;

    ServicesDoneListener(WorkOrderInventoryCard servicesView) {
        this.servicesView = servicesView;
    }

    @Override
    public void onClick(View v) {
        for (ServicesContract.Listener listener : servicesView.getListeners()) {
            listener.onDone();
        }
    }
}

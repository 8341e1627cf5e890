/*
 * Handles the services cancel button by calling onCancel on each ServicesContract listener of the
 * given WorkOrderInventoryCard.
 */
package com.cyvalix.mobile.activities.wocost;

import android.view.View;

class ServicesCancelListener implements View.OnClickListener {
    final WorkOrderInventoryCard servicesView;

    ServicesCancelListener(WorkOrderInventoryCard servicesView) {
        this.servicesView = servicesView;
    }

    @Override
    public void onClick(View v) {
        for (ServicesContract.Listener listener : servicesView.getListeners()) {
            listener.onCancel();
        }
    }
}

/*
 * Opens the template selector when a touch on its view ends, clearing earlier lookup selections
 * first.
 */
package com.cyvalix.mobile.activities;

import android.view.MotionEvent;
import android.view.View;

class CreateWorkOrderTouchListener implements View.OnTouchListener {

    final CreateNewCustomWorkOrder workOrder;

    CreateWorkOrderTouchListener(CreateNewCustomWorkOrder workOrder) { this.workOrder = workOrder; }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            workOrder.lookupSelections.clear();
            workOrder.launchTemplateSelector(workOrder.forms);
        }

        // Returning true consumes every touch event, so the view's own default touch handling
        // never runs.
        return true;
    }
}

/*
 * Binds the first work order of a fallback result to the card view, or null when the list is null
 * or empty.
 */
package com.cyvalix.mobile.activities.assetsummary.maintenance.controller;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;

import java.util.List;

class WorkorderFallbackRunnable implements Runnable {
    final WorkorderFallbackCallback parent;
    final List workorders;

    WorkorderFallbackRunnable(WorkorderFallbackCallback parent, List workorders){
        this.parent = parent;
        this.workorders = workorders;
    }

    @Override
    public void run() {
        parent.listener.hideProgress();
        Workorder workorder = null;
        // Only the first entry is used, so for a list [A, B] the card binds A.
        if(workorders != null && workorders.size() > 0) {
            workorder = (Workorder) workorders.get(0);
        }
        else {
            // No workorder for the closed PM card: update the adapter with that card
            if (parent.listener == parent.fragment.closedPmCard) {
                // Only a listener that is the same object as the fragment's closedPmCard is
                // removed; other cards stay and are bound with null.
                parent.fragment.cardAdapter.removeView(parent.fragment.closedPmCard.getRootView());
            }
        }
        if(parent.listener != null) {
            parent.listener.bind(workorder);
        }
    }
}

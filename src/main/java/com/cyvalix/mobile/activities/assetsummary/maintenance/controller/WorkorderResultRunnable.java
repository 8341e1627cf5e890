/*
 * Posted by WorkorderCallback on success; it hides progress and binds the list's first work order
 * to the card view, or null when the list is null or empty.
 */
package com.cyvalix.mobile.activities.assetsummary.maintenance.controller;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;

import java.util.List;

class WorkorderResultRunnable implements Runnable {
    final WorkorderCallback parent;
    final List workorders;

    WorkorderResultRunnable(WorkorderCallback parent, List workorders){
        this.parent = parent;
        this.workorders = workorders;
    }

    @Override
    public void run() {
        parent.listener.hideProgress();
        Workorder workorder = null;
        if(workorders != null && workorders.size() > 0) {
            // The list is raw, so the cast is needed.
            workorder = (Workorder) workorders.get(0);
        }
        if(parent.listener != null) {
            parent.listener.bind(workorder);
        }
    }
}

/*
 * Runs on the database write executor. For each stored row that matches the fragment's
 * workOrderId, it copies the row's _id and viewName onto the fragment's current work order and
 * inserts that object.
 */
package com.cyvalix.mobile.activities.workorder.actions;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;

import java.util.List;

class RefreshWorkorderTask implements Runnable {
    final UpdateWorkorderCallback parent;

    RefreshWorkorderTask (UpdateWorkorderCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        List<Workorder> workorderList = parent.activity.workOrderDao.getListDataByID(parent.activity.workOrderId);
        // A null or empty list leaves the database untouched. With several matches, the same
        // object is rewritten each pass, so it ends up carrying the last row's id.
        if (workorderList != null && !workorderList.isEmpty()) {
            for (Workorder workorder : workorderList) {
                parent.activity.workorder.set_id(workorder.get_id());
                parent.activity.workorder.setViewName(workorder.getViewName());
                parent.activity.workOrderDao.insert(parent.activity.workorder);
            }
        }
    }
}

/*
 * Hides the cost view's progress. A null or empty list then shows the no-data state; otherwise the
 * given entries are shown as services.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import java.util.List;

class RefreshLabourRunnable implements Runnable {
    final ServicesCallback parent;
    final List labours;

    RefreshLabourRunnable(ServicesCallback parent, List labours) {
        this.parent = parent;
        this.labours = labours;
    }

    @Override
    public void run() {
        parent.activity.costView.hideProgress();
        if (labours == null || (labours != null && labours.size() == 0)) {
            parent.activity.costView.showNoData();
            return;
        }

        parent.activity.costView.showServices(labours);
    }
}

/*
 * Switches the fragment's summary card to task style and asks its root view to redraw; resetView
 * posts this after a 100 ms delay.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

class RefreshCostViewTask implements Runnable {
    final WorkOrderCostFragment2 fragment;

    RefreshCostViewTask(WorkOrderCostFragment2 parent) {
        fragment = parent;
    }

    @Override
    public void run() {
        fragment.summaryView.setTaskStyle(true);
        fragment.summaryView.getRootView().postInvalidate();
    }
}

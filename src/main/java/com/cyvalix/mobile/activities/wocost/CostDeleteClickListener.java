/*
 * Asks each listener of a cost row to delete the row's current cost. The cost is read at click
 * time, so it is whatever setCost last stored, or null before any setCost.
 */
package com.cyvalix.mobile.activities.wocost;

import android.view.View;

class CostDeleteClickListener implements android.view.View.OnClickListener {
    final WorkOrderCostItemView itemView;

    CostDeleteClickListener(WorkOrderCostItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        for (WorkOrderCostView.WorkOrderCostListener listener: itemView.getListeners()) {
            listener.onCostDelete(itemView.cost);
        }
    }
}

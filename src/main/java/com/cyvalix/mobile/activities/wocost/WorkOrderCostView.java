/*
 * Contract for a cost row view: it receives a cost with its list position and reports delete
 * requests with that cost.
 */
package com.cyvalix.mobile.activities.wocost;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.WorkOrderCost;

public interface WorkOrderCostView extends BaseView<WorkOrderCostView.WorkOrderCostListener> {

    void setCost(WorkOrderCost cost, int pos);

    interface WorkOrderCostListener {
        void onCostDelete(WorkOrderCost cost);
    }
}

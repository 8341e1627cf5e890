/*
 * View contract for editing one work order cost: the view can show an editor for a cost, hide
 * loading and cancel, and it reports tab choices.
 */
package com.cyvalix.mobile.activities.wocost;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.WorkOrderCost;

public interface CostUpdateView extends BaseView<CostUpdateView.CostUpdateListener> {
    void hideLoading();

    void showCostEditor(long woId, long id, WorkOrderCost cost);

    void onCancel();

    interface CostUpdateListener {
        void onTabSelected(int tab);
    }

}

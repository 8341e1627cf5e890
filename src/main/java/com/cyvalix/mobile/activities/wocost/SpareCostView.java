/*
 * Listener contract for a spare cost card: the expand, collapse and add-cost requests raised by
 * its click listeners.
 */
package com.cyvalix.mobile.activities.wocost;

import com.cyvalix.mobile.common.BaseView;

public interface SpareCostView extends BaseView<SpareCostView.SpareCostListener> {

    interface SpareCostListener {
        void onExpand();
        void onAddCost();
        void onCollapse();
    }
}

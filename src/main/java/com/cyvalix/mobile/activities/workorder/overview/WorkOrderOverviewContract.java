/*
 * Declares the overview view, which shows a work order with a map of ticket type names and reports
 * close, space row and user row taps to its listeners.
 */
package com.cyvalix.mobile.activities.workorder.overview;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;

import java.util.Map;

public interface WorkOrderOverviewContract extends BaseView<WorkOrderOverviewContract.WorkOrderOverviewListener> {

    interface WorkOrderOverviewListener {
        void onCloseClicked();

        void onSpaceRowClicked();

        void onUserRowClicked();
    }

    /**
     * types maps a ticket type id to its name; the implementation accepts null and then adds no
     * type row.
     */
    void showWorkOrder(Workorder workOrder, Map<Long, String> types);
}

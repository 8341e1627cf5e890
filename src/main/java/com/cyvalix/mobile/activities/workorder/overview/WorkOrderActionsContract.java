/*
 * Declares the actions view: methods to show a work order, a loading state, the available states
 * and action views, plus the listener callbacks it raises for action and state taps.
 */
package com.cyvalix.mobile.activities.workorder.overview;

import android.view.View;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.WOState;
import com.cyvalix.mobile.modelClasses.WOStates;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;

import org.json.JSONObject;

public interface WorkOrderActionsContract extends BaseView<WorkOrderActionsContract.WorkOrderActionListener> {

    interface WorkOrderActionListener {

        void onActionClicked(String name, View view, long actionId);

        /**
         * customFieldJson may be null; both state click listeners in this package pass null.
         */
        void onStateSelected(String text, WOState woState, JSONObject customFieldJson);
    }

    void showWorkOrder(Workorder workOrder);

    void setLoading(boolean loading);

    void showStates(WOStates states);

    void attachActionView(View view);

    void setActionsVisible(View view, boolean visible);
}

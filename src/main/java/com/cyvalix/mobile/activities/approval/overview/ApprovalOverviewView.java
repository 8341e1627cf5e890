/*
 * Contract for the approval overview screen. The screen shows a header, workflow state actions, a
 * progress indicator and added child views, and reports state button taps to StateActionListener.
 */
package com.cyvalix.mobile.activities.approval.overview;

import android.view.View;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.Approvals;
import com.cyvalix.mobile.modelClasses.WOState;
import com.cyvalix.mobile.modelClasses.WOStates;

import org.json.JSONObject;

public interface ApprovalOverviewView extends BaseView<ApprovalOverviewView.StateActionListener> {
 
    void bind(Approvals approvals, String status);

    void showStates(WOStates response);

    void hideProgress();

    void addView(View view, boolean hideLastLine);

    void showProgress();

    interface StateActionListener {
        /**
         * Receives the tapped action's label, its state and an optional JSON payload.
         */
        void onStateAction(String action, WOState state, JSONObject json);
    }
}

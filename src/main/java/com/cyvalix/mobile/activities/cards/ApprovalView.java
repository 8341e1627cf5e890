/*
 * Contract for the approval card: a presenter calls these methods to show states, status and
 * loading, and listeners receive button actions with the chosen state and the subject.
 */
package com.cyvalix.mobile.activities.cards;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.WOState;
import com.cyvalix.mobile.modelClasses.WOStates;

import org.json.JSONObject;

public interface ApprovalView extends BaseView<ApprovalView.ApprovalListener> {
    void showStates(WOStates states);
    void showApprovalStatus(String approver,String note,boolean rejected);
    void showLoading();
    void hideLoading();

    interface ApprovalListener{
        void onApprovalAction(String title, WOState state, JSONObject payLoad,boolean changeApprovalStatus,String subject);
    }
}

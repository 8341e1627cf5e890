/*
 * Renders an approval card with a status line, a progress bar and up to two action buttons built
 * from workflow states. showStates labels and tags the buttons, and showApprovalStatus records the
 * approver as the subject. A tap on either button sends the button's label, its tagged WOState and
 * that subject to every registered ApprovalListener. The row of states stays hidden until
 * showStates receives at least one state.
 */
package com.cyvalix.mobile.activities.cards;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.modelClasses.WOState;
import com.cyvalix.mobile.modelClasses.WOStates;
import com.cyvalix.mobile.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ApprovalCard extends BaseListenableView<ApprovalView.ApprovalListener> implements ApprovalView {
    ProgressBar progressBar;
    TextView descriptionText;
    LinearLayout stateLayout;
    TextView approveButton;
    TextView rejectButton;
    RelativeLayout topLayout;
    /**
     * Approver from the latest showApprovalStatus call, passed as the subject on button taps; it
     * is empty until that call.
     */
    String subject="";

    public ApprovalCard(LayoutInflater inflater, ViewGroup container, Activity context) {
        this.view = inflater.inflate(R.layout.approval_card_layout, container, false);
        this.progressBar = findView(R.id.progressBar);
        this.descriptionText = findView(R.id.approval_desc);
        this.approveButton = findView(R.id.approve);
        this.rejectButton = findView(R.id.reject);
        this.stateLayout = findView(R.id.stateLayout);
        this.topLayout = findView(R.id.topll);

        // Both buttons share this handler, so the action is told apart only by the tapped button's
        // text and tag; the payload is always null and the status-change flag is always true.
        View.OnClickListener listener = view -> {
            TextView textView = (TextView) view;
            for (ApprovalView.ApprovalListener approvalListener : getListeners()) {
                approvalListener.onApprovalAction(textView.getText().toString(), (WOState) textView.getTag(), null,true,subject);
            }
        };

        this.approveButton.setOnClickListener(listener);
        this.rejectButton.setOnClickListener(listener);
        this.stateLayout.setVisibility(View.GONE);
    }

    @Override
    public void showApprovalStatus(String approver,String message,boolean rejected) {
        this.subject=approver;
        String status;
        // Precedence is rejected, then a non-empty message, then pending, so a rejection ignores
        // the message.
        status = getContext().getResources().getString(R.string.approval_pending, approver);
        if(rejected){
            status = getContext().getResources().getString(R.string.approval_rejected, approver);
        } else if(!AppUtils.INSTANCE.isEmptyString(message)){
            status = getContext().getResources().getString(R.string.approval_card_msg, approver,message);
        }
        if (status != null && status.length() > 0) {
            descriptionText.setText(status);
        }
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showStates(WOStates states) {
        if (states != null) {
            WOState state;
            // The first state drives the approve button and the second drives the reject button.
            List<WOState> stateList = new ArrayList<>(states.getWoStateList());
            if (stateList.size() > 0) {
                stateLayout.setVisibility(View.VISIBLE);
                // Both buttons are hidden first, so a null state leaves its button hidden instead
                // of showing stale text.
                approveButton.setVisibility(View.GONE);
                rejectButton.setVisibility(View.GONE);
                state = stateList.get(0);
                if (state != null){
                    approveButton.setText(state.getName());
                    approveButton.setTag(state);
                    approveButton.setVisibility(View.VISIBLE);
                }
                // The reject button is filled only when there are exactly two states, so three or
                // more show only the first; [Approve, Reject] fills both buttons and [Approve]
                // fills only the approve button.
                if (stateList.size() == 2) {
                    state = stateList.get(1);
                    if (state != null){
                        rejectButton.setText(state.getName());
                        rejectButton.setTag(state);
                        rejectButton.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                stateLayout.setVisibility(View.GONE);
            }
        } else {
            stateLayout.setVisibility(View.GONE);
        }


    }


}

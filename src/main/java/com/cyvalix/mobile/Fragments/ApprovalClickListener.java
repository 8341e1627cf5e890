/*
 * Opens the summary screen for a tapped approval, choosing between two activity classes by a
 * license check. It passes the approval's id, the approval object and the fragment's selected view
 * name as extras. The activity is started for a result with request code 1502, so the fragment's
 * result handling receives it under that code.
 */
package com.cyvalix.mobile.Fragments;

import android.content.Intent;
import android.util.Log;

import com.cyvalix.mobile.activities.ApprovalsSummary;
import com.cyvalix.mobile.activities.approvals_summary.controller.ApprovalSummaryActivity;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Approvals;
import com.cyvalix.mobile.util.AppUtils;

class ApprovalClickListener implements ItemClickListener<Approvals> {
    final ApprovalFragment fragment;

    ApprovalClickListener(ApprovalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(Approvals approval, int position, int viewType) {
        Log.e("ApprovalId", String.valueOf(approval.getId()));
        Intent intent = new Intent(this.fragment.getActivity(), ApprovalsSummary.class);
        // ApprovalsSummary is the default; when AppUtils reports the license for this flag value,
        // the intent is replaced by one for ApprovalSummaryActivity before any extras are added.
        if(AppUtils.INSTANCE.license(68719476736L)){
            intent = new Intent(this.fragment.getActivity(), ApprovalSummaryActivity.class);
        }
        intent.putExtra("approvalId", approval.getId());
        intent.putExtra("approvals_pojo", approval);
        intent.putExtra("viewName", this.fragment.selectedViewName);
        this.fragment.startActivityForResult(intent, 1502);
    }
}

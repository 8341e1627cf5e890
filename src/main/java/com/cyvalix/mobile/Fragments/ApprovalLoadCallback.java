/*
 * Receives the pair loaded for the approval screen: the first element is bound to the fragment as
 * its Approvals, and the second is read as WOStates. The workflow states and approve/reject
 * buttons are shown only when both are present and the current user may approve; otherwise the
 * button row is hidden.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Approvals;
import com.cyvalix.mobile.modelClasses.WOStates;
import com.cyvalix.mobile.util.Pair2;

class ApprovalLoadCallback implements ResultCallback<Pair2> {
    final ApprovalSummaryFragment fragment;

    ApprovalLoadCallback(ApprovalSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(Pair2 itemPair) {
            fragment.progressBar.setVisibility(View.GONE);
            // The casts assume the loader puts Approvals first and WOStates second; any other
            // order throws ClassCastException.
            fragment.approvals = (Approvals) itemPair.first;
            if (fragment.approvals != null) {
                fragment.bindApproval(fragment.approvals);
            }
            WOStates woStates = (WOStates) itemPair.second;

        if(woStates!=null && fragment.approvals!=null && fragment.approvals.isCanCurrentUserApprove()) {
            fragment.showWorkOrderStates(woStates);
                fragment.buttonLayout.setVisibility(View.VISIBLE);
            }else{
                fragment.buttonLayout.setVisibility(View.GONE);
            }

    }
}

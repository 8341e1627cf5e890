/*
 * Opens CreateNewCustomWorkOrder set up for creating an approval, passing the module name
 * "approval" and the localized create-approval title as extras. When the fragment's util reports
 * no network, it shows the no-network message instead and starts nothing.
 */
package com.cyvalix.mobile.Fragments;

import android.content.Intent;
import android.view.View;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.CreateNewCustomWorkOrder;

class CreateApprovalClickListener implements View.OnClickListener {
    final ApprovalFragment fragment;

    CreateApprovalClickListener(ApprovalFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        if (!this.fragment.util.isNetworkAvailable()) {
            ApprovalFragment approvalFragment = this.fragment;
            approvalFragment.util.showNoNetworkMessage(approvalFragment.getActivity());
        } else {
            Intent intent = new Intent(this.fragment.getActivity(), CreateNewCustomWorkOrder.class);
            intent.putExtra("moduleName", "approval");
            intent.putExtra("title", this.fragment.getResources().getString(R.string.create_new_approval));
            this.fragment.startActivity(intent);
        }
    }
}

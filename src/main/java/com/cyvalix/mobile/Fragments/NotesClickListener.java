/*
 * Opens the notes screen for one approval, passing its id with module "ticketnotes" and moduleName
 * "workorder". The activity is started from the fragment's host activity, and no result is
 * expected back.
 */
package com.cyvalix.mobile.Fragments;

import android.content.Intent;
import android.view.View;

import com.cyvalix.mobile.activities.NewNotesActitvity;
import com.cyvalix.mobile.modelClasses.Approvals;

class NotesClickListener implements View.OnClickListener {
    final ApprovalSummaryFragment fragment;
    final Approvals approval;

    NotesClickListener(ApprovalSummaryFragment fragment, Approvals approval) {
        this.fragment = fragment;
        this.approval = approval;
    }

    @Override
    public void onClick(View view) {
        Intent mIntent = new Intent(fragment.getActivity(), NewNotesActitvity.class);
        mIntent.putExtra("id", approval.getId());
        mIntent.putExtra("module","ticketnotes");
        mIntent.putExtra("moduleName","workorder");
        fragment.getActivity().startActivity(mIntent);
    }
}

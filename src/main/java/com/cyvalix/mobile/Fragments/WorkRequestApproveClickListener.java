/*
 * Opens ApproveWorkrequestActivity for the fragment's work request, passing its id as "woid" and
 * the WorkRequest object as "workrequest_pojo". The activity is started for a result with request
 * code 90, which lets the fragment tell its reply apart.
 */
package com.cyvalix.mobile.Fragments;

import android.content.Intent;
import android.view.View;

import com.cyvalix.mobile.ApproveWorkrequestActivity;
import com.cyvalix.mobile.modelClasses.WorkRequest;

class WorkRequestApproveClickListener implements View.OnClickListener {
    final WorkRequestFragment parentFragment;
    final WorkRequest workRequest;
    WorkRequestApproveClickListener(WorkRequestFragment fragment, WorkRequest workRequest) {
        this.parentFragment = fragment;
        this.workRequest = workRequest;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(parentFragment.getActivity(), ApproveWorkrequestActivity.class);
        intent.putExtra("woid", parentFragment.workRequestId);
        intent.putExtra("workrequest_pojo", workRequest);
        // This names the same activity again by package and class and replaces the component set
        // by the constructor.
        intent.setClassName("com.cyvalix.mobile", "com.cyvalix.mobile.ApproveWorkrequestActivity");
        parentFragment.startActivityForResult(intent, 90);
    }
}

/*
 * Opens the notes screen for a work request, passing its id together with fixed "module" and
 * "moduleName" extras.
 */
package com.cyvalix.mobile.Fragments;

import android.content.Intent;
import android.view.View;

import com.cyvalix.mobile.activities.NewNotesActitvity;
import com.cyvalix.mobile.modelClasses.WorkRequest;

class WorkRequestNotesClickListener implements View.OnClickListener {

    final WorkRequestFragment fragment;
    /**
     * Captured when the listener is created, so a later change to the fragment's request does not
     * change which id this click sends.
     */
    final WorkRequest request;

    WorkRequestNotesClickListener(WorkRequestFragment fragment, WorkRequest request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.fragment.getActivity(), NewNotesActitvity.class);
        intent.putExtra("id", this.request.getId());
        intent.putExtra("module", "ticketnotes");
        intent.putExtra("moduleName", "workorderrequest");
        this.fragment.getActivity().startActivity(intent);

    }
}

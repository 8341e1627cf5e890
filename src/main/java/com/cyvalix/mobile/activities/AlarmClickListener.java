/*
 * Dispatches clicks on the create-work-order-from-alarm screen by view id, reading and writing the
 * activity's assignment fields directly. Ids not listed fall through to the empty default.
 */
package com.cyvalix.mobile.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.cyvalix.mobile.Fragments.SelectionDialogFragment;
import com.cyvalix.mobile.R;

/**
 * Routes clicks on the create-work-order-from-alarm screen by view id.
 */
class AlarmClickListener implements View.OnClickListener {

    final CreateWorkorderInAlarm activity;

    AlarmClickListener(CreateWorkorderInAlarm activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.assigned_to_name:
                // Opens the team/staff picker seeded with the current team, staff and site ids so
                // it can show the present assignment. The dialog is added without a container,
                // under the tag "fragment_dialog".
                SelectionDialogFragment dialog = new SelectionDialogFragment();
                dialog.setStyle(0, R.style.DialogFragmentTheme);
                Bundle bundle = new Bundle();
                bundle.putString("selectionType", "team_staff");
                bundle.putLong("teamId", activity.assignedTeamId);
                bundle.putLong("staffId", activity.assignedUserId);
                bundle.putLong("siteId", activity.siteId);
                dialog.setArguments(bundle);
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.add(dialog, "fragment_dialog");
                transaction.commit();
                break;
            case R.id.cancel_assignment:
                // Clearing the assignment sets both ids back to -1, which means "unassigned". It
                // also hides the cancel icon, since there is nothing left to clear.
                activity.assignedToText.setText("---/---");
                activity.assignedTeamId = -1;
                activity.assignedUserId = -1;
                activity.cancelAssignmentImage.setVisibility(View.GONE);
                break;
            case R.id.approve_confirm_button:
                activity.submitForm();
                break;
            case R.id.approve_cancel_button:
                activity.finish();
                break;
            default:
        }
    }
}

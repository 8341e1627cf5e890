/*
 * Handles clicks on four views of the approve screen, chosen by view id. Two of the views open a
 * SelectionDialogFragment, with arguments taken from the activity's current selection. The other
 * two clear a selection by writing the activity's fields directly. A cleared field is set to -1,
 * which ApproveRequestSubmitListener leaves out of the request because it sends only ids above
 * zero.
 */
package com.cyvalix.mobile;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.cyvalix.mobile.Fragments.SelectionDialogFragment;

class ApproveRequestClickListener implements View.OnClickListener {

    final ApproveWorkrequestActivity activity;

    ApproveRequestClickListener(ApproveWorkrequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any other view id falls to the empty default and does nothing.
        switch (view.getId()) {
            case R.id.assigned_to_name:
                SelectionDialogFragment dialog = new SelectionDialogFragment();
                dialog.setStyle(0, R.style.DialogFragmentTheme);

                Bundle bundle = new Bundle();
                // The staff picker receives the current team, staff, site and space ids, including
                // -1 for any that were cleared.
                bundle.putString("selectionType", "team_staff");
                bundle.putLong("teamId", activity.assignedGroupId);
                bundle.putLong("staffId", activity.assignedToId);
                bundle.putLong("siteId", activity.siteId);
                bundle.putLong("spaceId", activity.spaceId);
                dialog.setArguments(bundle);

                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.add(dialog, "fragment_dialog");
                transaction.commit();
                break;
            case R.id.resource_name:
                SelectionDialogFragment dialog1 = new SelectionDialogFragment();
                dialog1.setStyle(0, R.style.DialogFragmentTheme);

                Bundle bundle1 = new Bundle();
                bundle1.putString("selectionType", "site_building");
                // The site picker receives initialSpaceId, not the spaceId that cancel_site may
                // have reset to -1.
                bundle1.putLong("spaceId", activity.initialSpaceId);
                dialog1.setArguments(bundle1);

                FragmentTransaction transaction1 = activity.getSupportFragmentManager().beginTransaction();
                transaction1.add(dialog1, "fragment_dialog");
                transaction1.commit();
                break;
            case R.id.cancel_assignment:
                activity.assignedToView.setText("---/---");
                activity.assignedGroupId = -1;
                activity.assignedToId = -1;
                activity.cancelAssignmentIcon.setVisibility(View.GONE);
                break;
            case R.id.cancel_site:
                activity.resourceNameView.setText("");
                activity.spaceId = -1;
                activity.siteId = -1;
                // Clearing the site also nulls selectedSiteName, while clearing the assignment
                // touches only the ids, the text and the icon.
                activity.selectedSiteName = null;
                activity.cancelSiteIcon.setVisibility(View.GONE);
                break;
            default:
        }

    }
}

/*
 * Routes a SelectionDialogFragment's current picks to its host activity according to
 * selectionType, then to a target fragment if one is set, and finally dismisses the dialog. For
 * "site_building" the single selectedItem goes to the activity as an ItemClickListener. For
 * "team_staff" the group and user go in one call to ApproveWorkrequestActivity or
 * CreateWorkorderInAlarm. Otherwise a generic ItemClickListener gets them as two item clicks, user
 * first.
 */
package com.cyvalix.mobile.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyvalix.mobile.ApproveWorkrequestActivity;
import com.cyvalix.mobile.activities.CreateWorkorderInAlarm;
import com.cyvalix.mobile.interfaces.ItemClickListener;

/**
 * Handles OK in SelectionDialogFragment: it delivers the picks to the host, then returns them as
 * an intent if getTargetFragment() is set, and calls Xa last.
 */
class DialogOkClickListener implements View.OnClickListener {
    final SelectionDialogFragment owner;
    DialogOkClickListener(SelectionDialogFragment selectionDialogFragment){
        owner = selectionDialogFragment;
    }
    @Override
    public void onClick(View v){
        if(owner.selectionType.equals("site_building")){
            ((ItemClickListener) owner.getActivity()).onItemClick(owner.selectedItem, 0,0);
        }else if(owner.selectionType.equals("team_staff")){
            // The two specific activities are checked before the generic ItemClickListener, so
            // they get one combined call.
            if(owner.getActivity() instanceof ApproveWorkrequestActivity){
                ApproveWorkrequestActivity activity = (ApproveWorkrequestActivity)owner.getActivity();
                if(activity != null){
                    activity.setAssignee(owner.selectedGroups,owner.selectedUser);
                }
            }else if(owner.getActivity() instanceof CreateWorkorderInAlarm){
                CreateWorkorderInAlarm activity = (CreateWorkorderInAlarm)owner.getActivity();
                if(activity != null){
                    activity.onAssigneeSelected(owner.selectedGroups,owner.selectedUser);
                }
            } else if(owner.getActivity() instanceof ItemClickListener){
                ((ItemClickListener) owner.getActivity()).onItemClick(owner.selectedUser,0,0);
                ((ItemClickListener) owner.getActivity()).onItemClick(owner.selectedGroups,0,0);
            }
        }

        if(owner.getTargetFragment() != null){
            Intent i = new Intent();
            // Either extra may be null, since picking a team in the dialog clears the chosen user.
            i.putExtra("users", owner.selectedUser);
            i.putExtra("groups", owner.selectedGroups);
            owner.getTargetFragment().onActivityResult(owner.getTargetRequestCode(), Activity.RESULT_OK,i);
        }

        owner.dismiss();
    }
}

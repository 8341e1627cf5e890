package com.cyvalix.mobile.activities;

import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cyvalix.mobile.R;

/**
 * Confirms deletion of the item at position from the given list view.
 */
class DeleteItemListener implements DialogInterface.OnClickListener {

    final CreateNewCustomWorkOrder activity;
    final AdapterView adapterView;
    final int position;

    DeleteItemListener(CreateNewCustomWorkOrder activity, AdapterView adapterView, int position) {
        this.activity = activity;
        this.adapterView = adapterView;
        this.position = position;
    }


    @Override
    public void onClick(DialogInterface di, int which) {

        // Only for the list with that id is the attachments entry at the same position removed. It
        // is removed before formController deletes the item.
        if(adapterView.getId() == 1116){
            activity.attachments.remove(position);
        }
        activity.formController.removeGridItem(adapterView.getId(), position);
        Toast.makeText(activity,R.string.customform_del_msg,Toast.LENGTH_SHORT).show();
    }

}

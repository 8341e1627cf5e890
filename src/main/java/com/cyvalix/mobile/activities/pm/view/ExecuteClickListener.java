/*
 * Positive-button handler for the execute dialog. It passes the chosen resource's id to each
 * execute listener registered on the owning chooser view, then closes the dialog.
 */
package com.cyvalix.mobile.activities.pm.view;

import android.content.DialogInterface;

import com.cyvalix.mobile.modelClasses.PMResource;

class ExecuteClickListener implements DialogInterface.OnClickListener {
    final PmResourceChooserView owner;
    final PMResource resource;

    ExecuteClickListener(PmResourceChooserView owner, PMResource resource) {
        this.owner = owner;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Long resId = resource.getResourceId();

        // A null resource id notifies no listener, but the dialog is still dismissed below.
        if (resId != null) {
            for (PmResourceView.ExecuteListener listener : owner.getListeners()) {
                listener.onExecute(resId);
            }
        }

        dialog.dismiss();
    }
}

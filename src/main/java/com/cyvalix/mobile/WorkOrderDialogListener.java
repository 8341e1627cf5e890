/*
 * Calls logOutUser on every click, whichever dialog button this listener is attached to.
 */
package com.cyvalix.mobile;

import android.content.DialogInterface;

/**
 * "Yes" in the logout dialog: starts the logout.
 */
class WorkOrderDialogListener implements DialogInterface.OnClickListener {

    final Main2Activity activity;

    WorkOrderDialogListener(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.logOutUser();
    }
}

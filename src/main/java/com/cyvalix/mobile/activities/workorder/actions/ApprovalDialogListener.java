/*
 * Routes clicks from the work order overview dialog. Close dismisses the dialog held here. The
 * space row hands off to the fragment's space chooser, and the user row to its ownership change.
 */
package com.cyvalix.mobile.activities.workorder.actions;

import android.app.Dialog;

import com.cyvalix.mobile.activities.workorder.overview.WorkOrderOverviewContract;

class ApprovalDialogListener implements WorkOrderOverviewContract.WorkOrderOverviewListener {

    final Dialog dialog;
    final WorkOrderOverviewFragment fragment;

    ApprovalDialogListener(WorkOrderOverviewFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onCloseClicked() {
        dialog.dismiss();
    }

    @Override
    public void onSpaceRowClicked() {
        fragment.chooseSpace();
    }

    @Override
    public void onUserRowClicked() {
        fragment.changeOwnership();
    }
}

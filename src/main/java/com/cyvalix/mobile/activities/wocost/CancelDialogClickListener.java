/*
 * Dismisses the AddCostDialog's AlertDialog on click without calling the cost callback, so nothing
 * typed into the dialog is submitted.
 */
package com.cyvalix.mobile.activities.wocost;

import android.view.View;

/**
 * Listener to dismiss a dialog when cancelled.
 */
class CancelDialogClickListener implements View.OnClickListener {
   final AddCostDialog owner;
   final androidx.appcompat.app.AlertDialog dialog;

   CancelDialogClickListener(AddCostDialog addCostDialog, androidx.appcompat.app.AlertDialog dialog) {
       this.owner = addCostDialog;
       this.dialog = dialog;
   }

   @Override
   public void onClick(View v) {
       dialog.dismiss();
   }
}

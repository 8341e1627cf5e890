/*
 * Click handler that closes the AlertDialog it was built with; onClick uses only the dialog, and
 * the stored AttendanceFragment reference is not read here.
 */
package com.cyvalix.mobile.Fragments;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final AlertDialog dialog;
    final AttendanceFragment owner;

    DialogDismissListener(AttendanceFragment attendanceFragment, AlertDialog alertDialog) {
        owner = attendanceFragment;
        dialog = alertDialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}

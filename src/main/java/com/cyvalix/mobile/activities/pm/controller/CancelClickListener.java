/*
 * Negative-button handler for the execute confirmation dialog; it only cancels the dialog and
 * sends nothing.
 */
package com.cyvalix.mobile.activities.pm.controller;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final ShowPMListActivity activity;

    CancelClickListener(ShowPMListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

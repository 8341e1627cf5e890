/*
 * Negative-button handler for the validation dialog built in PrereqUpdateCallback: it shows the
 * server's error message in the controller row at that callback's position instead of
 * resubmitting.
 */
package com.cyvalix.mobile.activities.prerequisite;

import android.content.DialogInterface;

class ContinueCancelListener implements DialogInterface.OnClickListener {
    final PrereqUpdateCallback dialogOwner;
    final String message;

    ContinueCancelListener(PrereqUpdateCallback callback, String message) {
        this.dialogOwner = callback;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialogOwner.activity.prereqController.setRowText(this.message, this.dialogOwner.position);
    }
}

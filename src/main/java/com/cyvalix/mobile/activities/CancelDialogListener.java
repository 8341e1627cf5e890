/*
 * Dialog button listener that only cancels its own dialog, leaving the CustomAssetEditActivity
 * open.
 */
package com.cyvalix.mobile.activities;

import android.content.DialogInterface;

/*package-private*/
class CancelDialogListener implements DialogInterface.OnClickListener {

    final CustomAssetEditActivity activity;

    CancelDialogListener(CustomAssetEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel rather than dismiss, so a cancel listener set on the dialog also runs.
        dialog.cancel();
    }
}

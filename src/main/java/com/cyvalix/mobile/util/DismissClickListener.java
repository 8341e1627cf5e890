/*
 * Dialog button listener that dismisses the dialog it was clicked in, whichever button was
 * pressed.
 */
package com.cyvalix.mobile.util;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final WorkOrderUpdateCallback owner;

    DismissClickListener(WorkOrderUpdateCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

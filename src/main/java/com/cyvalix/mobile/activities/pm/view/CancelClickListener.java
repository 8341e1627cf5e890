/*
 * Negative-button handler for the execute dialog in PmResourceChooserView. It only dismisses the
 * dialog and never uses its owner.
 */
package com.cyvalix.mobile.activities.pm.view;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final PmResourceChooserView owner;

    CancelClickListener(PmResourceChooserView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

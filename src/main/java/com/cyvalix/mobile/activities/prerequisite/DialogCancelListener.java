/*
 * Dialog button handler whose click only cancels its own dialog and leaves the fragment's state
 * untouched.
 */
package com.cyvalix.mobile.activities.prerequisite;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final WOPrerequisiteFragment activity;

    DialogCancelListener(WOPrerequisiteFragment fragment) {
        this.activity = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

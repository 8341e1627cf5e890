/*
 * Positive-button handler for the validation dialog: it calls the fragment's updateTaskValue again
 * with the values captured by PrereqUpdateCallback, passing false as its boolean argument.
 */
package com.cyvalix.mobile.activities.prerequisite;

import android.content.DialogInterface;

class SaveAnywayClickListener implements DialogInterface.OnClickListener {
    final PrereqUpdateCallback dialogOwner;

    SaveAnywayClickListener(PrereqUpdateCallback callback) {
        this.dialogOwner = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialogOwner.activity.updateTaskValue(this.dialogOwner.taskId, this.dialogOwner.preRequestValue, false, this.dialogOwner.updatedTime, this.dialogOwner.position, this.dialogOwner.extraId);
    }
}

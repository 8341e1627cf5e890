/*
 * Handles the Save button of the reading-warning dialog by sending the task update again through
 * the fragment.
 */
package com.cyvalix.mobile.Fragments;

import android.content.DialogInterface;

class ConfirmSaveClickListener implements DialogInterface.OnClickListener {
    final TaskUpdateResponseCallback callback;

    ConfirmSaveClickListener(final TaskUpdateResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Every argument except the fourth comes from the callback that showed the dialog, so the
        // resend uses the same task, value, field, position and reading time.
        this.callback.fragment.updateTaskValue(this.callback.taskId, this.callback.value, false, this.callback.inputField, this.callback.position, this.callback.readingTime);
    }
}

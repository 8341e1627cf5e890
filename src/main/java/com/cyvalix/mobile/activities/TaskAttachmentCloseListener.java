/*
 * Click handler that simply finishes the task attachment activity it was given.
 */
package com.cyvalix.mobile.activities;

import android.view.View;

class TaskAttachmentCloseListener implements View.OnClickListener {
    final TaskAttachmentActivity activity;

    TaskAttachmentCloseListener(TaskAttachmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}

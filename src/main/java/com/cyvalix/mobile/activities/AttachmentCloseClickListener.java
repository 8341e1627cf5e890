/*
 * Close-button handler for the work order attachment screen. It calls finish, so that activity's
 * finish override can return any added attachment.
 */
package com.cyvalix.mobile.activities;

import android.view.View;

class AttachmentCloseClickListener implements View.OnClickListener {
    private final WorkOrderAttachmentActivity activity;

    AttachmentCloseClickListener(WorkOrderAttachmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

/*
 * Drives an AttachmentsView from a workorder attachment load. The view shows its loader on start.
 * On result it hides the loader and shows the last attachment in the list, or null when the list
 * is null or empty.
 */
package com.cyvalix.mobile.activities.workorder.actions;

import com.cyvalix.mobile.activities.cards2.AttachmentsView;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Attachment;

import java.util.ArrayList;

/**
 * API call-back for loading attachments of workorder
 */
class AttachmentLoadCallback implements ResultCallback<ArrayList<Attachment>> {

    final WorkOrderOverviewFragment host;
    final AttachmentsView listener;

    AttachmentLoadCallback(WorkOrderOverviewFragment host, AttachmentsView listener) {
        this.host = host;
        this.listener = listener;
    }

    @Override
    public void onStart() {
        listener.showLoading();
    }

    @Override
    public void onResult(ArrayList<Attachment> result) {
        listener.hideLoading();

        if (result != null && result.size() > 0)
            listener.setAttachment(result.get(result.size() - 1));
        else
            listener.setAttachment(null);
    }
}

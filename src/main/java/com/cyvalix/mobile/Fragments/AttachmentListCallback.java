/*
 * Feeds a fetched attachment list into a WorkOrderAttachment. A progress dialog is shown when the
 * request starts and closed when the result arrives. The list then replaces the owner's
 * attachments and drives the adapter, the error text and the count listener.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Attachment;

import java.util.ArrayList;

class AttachmentListCallback implements ResultCallback<ArrayList<Attachment>> {
    final WorkOrderAttachment owner;

    AttachmentListCallback(WorkOrderAttachment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        owner.dialogHelper.showProgressDialog(owner.getActivity(), "", "Fetching Attachments");
    }

    @Override
    public void onResult(ArrayList<Attachment> data) {
        owner.dialogHelper.hideProgressDialog();
        if (data != null) {
            // The owner's field now refers to the received list itself, so later changes to it go
            // to this same object.
            owner.attachments = data;
            // The count listener is called only for a non-empty list.
            if (owner.attachments.size() > 0) {
                if (owner.attachmentListener != null) {
                    owner.attachmentListener.onAttachmentCountChanged(owner.attachments.size());
                }
                owner.errorText.setVisibility(View.GONE);
                owner.adapter.setAttachments(owner.attachments);
            } else {
                owner.adapter.setAttachments(owner.attachments);
                owner.errorText.setVisibility(View.VISIBLE);
            }
        } else {
            // A null result leaves the previous list and adapter contents untouched and only shows
            // the error text.
            owner.errorText.setVisibility(View.VISIBLE);
        }
    }

}

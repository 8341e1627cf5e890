/*
 * Applies the outcome of an attachment upload to a WorkOrderAttachment. A progress dialog shows
 * during the upload when the fragment is attached. A non-null uploaded attachment is appended to
 * the owner's list, shown in the adapter, counted for the task module and reported to the
 * listener.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Attachment;

class AttachmentUploadCallback implements ResultCallback<Attachment> {
    final WorkOrderAttachment owner;

    AttachmentUploadCallback(WorkOrderAttachment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        // Without an attached activity no dialog is shown, though onResult still calls
        // hideProgressDialog.
        if (owner.getActivity() != null) {
            owner.dialogHelper.showProgressDialog(owner.getActivity(), "", owner.getResources().getString(R.string.uploading_to_server));
        }
    }

    @Override
    public void onResult(Attachment data) {
        owner.dialogHelper.hideProgressDialog();
        if (data == null) {
            return;
        }
        // Adding at index size puts the item last. For example, with 3 items the new one goes to
        // index 3, that position is notified, and the list scrolls to it.
        if (owner.attachments.size() > 0) {
            owner.attachments.add(owner.attachments.size(), data);
            owner.adapter.notifyItemInserted(owner.attachments.size() - 1);
            owner.layoutManager.scrollToPosition(owner.adapter.getItemCount() - 1);
        } else {
            owner.attachments.add(data);
            owner.adapter.setAttachments(owner.attachments);
            owner.errorText.setVisibility(View.GONE);
        }
        if (owner.module.equals("taskattachments")) {
            owner.utils.updateTaskAttachmentCount(owner.workOrderId, owner.attachments.size());
        }
        // A null result returns before the list is changed; the listener is also skipped for null.
        if (data != null && owner.attachmentListener!= null) {
            owner.attachmentListener.onAttachmentAdded(data);
            owner.attachmentListener.onAttachmentCountChanged(owner.attachments.size());

        }
    }

}

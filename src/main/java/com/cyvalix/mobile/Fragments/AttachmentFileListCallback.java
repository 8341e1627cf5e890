/*
 * Turns a locally loaded list of offline files into the attachment list of a WorkOrderAttachment
 * screen. onLoaded keeps only the files whose record id equals the one given at construction. It
 * builds an Attachment from each file's name and module, then writes the results into the owner's
 * shared attachments list, adapter and error text. onError only shows a no-network message. Both
 * paths close the owner's progress dialog first.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

import com.cyvalix.mobile.offline.tasks.LoadCallback;
import com.cyvalix.mobile.modelClasses.Attachment;
import com.cyvalix.mobile.modelClasses.offline.OFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class AttachmentFileListCallback implements LoadCallback<OFile> {
    final String recordId;
    final WorkOrderAttachment owner;

    AttachmentFileListCallback(WorkOrderAttachment owner, String recordId) {
        this.owner = owner;
        this.recordId = recordId;
    }



    @Override
    public void onLoaded(List<OFile> data) {
        owner.dialogHelper.hideProgressDialog();
        List<Attachment> attachmentList = new ArrayList<>();
        // Files for other records are skipped. With no match the list ends up empty, and the else
        // branch below shows the error text.
        for (OFile oFile : data) {
            if (oFile.getRecordId().equals(recordId)) {
                Attachment attachment = new Attachment();
                // Only the last path component is kept, so a path of /a/b/photo.jpg gives the
                // field name photo.jpg.
                attachment.setFieldName(new File(oFile.getFilePath()).getName());
                attachment.setAttachment_module_name(oFile.getModule());
                attachmentList.add(attachment);
            }
        }
        // The list is emptied and refilled in place, so any other holder of the same list object
        // sees the new contents.
        owner.attachments.clear();
        owner.attachments.addAll(attachmentList);
        // The count listener is told only when there are items; an empty result empties the
        // adapter and shows the error text.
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
    }

    @Override
    public void onError(String message) {
        owner.dialogHelper.hideProgressDialog();
        owner.utils.showNoNetworkMessage(owner.getActivity());
    }
}

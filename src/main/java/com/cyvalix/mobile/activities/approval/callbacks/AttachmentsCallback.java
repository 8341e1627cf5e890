/*
 * Receives the attachment list for one card and turns that card's loading indicator on and off
 * around the request.
 */
package com.cyvalix.mobile.activities.approval.callbacks;

import com.cyvalix.mobile.activities.cards2.AttachmentsView;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Attachment;

import java.util.ArrayList;

class AttachmentsCallback implements ResultCallback<ArrayList<Attachment>> {
    final ApprovalDetailFragment fragment;
    final AttachmentsView attachmentCard;

    AttachmentsCallback(ApprovalDetailFragment fragment, AttachmentsView attachmentCard) {
        this.fragment = fragment;
        this.attachmentCard = attachmentCard;
    }

    @Override
    public void onStart() {
        attachmentCard.showLoading();
    }

    @Override
    public void onResult(ArrayList<Attachment> result) {
        attachmentCard.hideLoading();

        // Only the last item is shown, so three attachments show the third; null or empty clears
        // the card.
        if (result != null && result.size() > 0) {
            attachmentCard.setAttachment(result.get(result.size() - 1));
        } else {
            attachmentCard.setAttachment(null);
        }
    }
}

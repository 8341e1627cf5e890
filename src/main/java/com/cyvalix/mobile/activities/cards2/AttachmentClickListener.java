/*
 * Forwards a click on an attachments card to each listener the card returns from getListeners,
 * calling onCardClick with the fixed name "AttachmentCard".
 */
package com.cyvalix.mobile.activities.cards2;

import android.view.View;

class AttachmentClickListener implements View.OnClickListener {
    
    final AttachmentsCard card;
    
    AttachmentClickListener(AttachmentsCard attachmentsCard) {
        this.card = attachmentsCard;
    }

    @Override
    public void onClick(View view) {
        for (CardListener listener : card.getListeners()) {
            listener.onCardClick("AttachmentCard");
        }
    }
}

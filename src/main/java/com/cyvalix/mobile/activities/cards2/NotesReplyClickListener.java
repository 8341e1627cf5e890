/*
 * Attached to both the reply layout and the reply text; notifies each NotesListener of the card
 * with the name "NotesCard".
 */
package com.cyvalix.mobile.activities.cards2;

import android.view.View;

class NotesReplyClickListener implements View.OnClickListener {

    final NotesCard card;

    NotesReplyClickListener(NotesCard notesCard) {
        this.card = notesCard;
    }

    @Override
    public void onClick(View view) {
        for (NotesView.NotesListener listener : card.getListeners()) {
            listener.onCardClick("NotesCard");
        }
    }
}

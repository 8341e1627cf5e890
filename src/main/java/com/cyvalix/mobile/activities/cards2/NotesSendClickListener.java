/*
 * Notifies each NotesListener with "NotesCard" on a send-button click; it reads nothing from the
 * note input itself.
 */
package com.cyvalix.mobile.activities.cards2;

import android.view.View;

class NotesSendClickListener implements View.OnClickListener {

    final NotesCard card;

    NotesSendClickListener(NotesCard notesCard) {
        this.card = notesCard;
    }

    @Override
    public void onClick(View view) {
        for (NotesView.NotesListener listener : card.getListeners()) {
            listener.onCardClick("NotesCard");
        }
    }
}

/*
 * Notifies each NotesListener of the notes card with "NotesCard" when the note input is clicked,
 * without reading the input itself.
 */
package com.cyvalix.mobile.activities.cards2;

import android.view.View;

class NotesEditClickListener implements View.OnClickListener {

    final NotesCard card;

    NotesEditClickListener(NotesCard notesCard) {
        this.card = notesCard;
    }

    @Override
    public void onClick(View view) {
        for (NotesView.NotesListener listener : card.getListeners()) {
            listener.onCardClick("NotesCard");
        }
    }
}

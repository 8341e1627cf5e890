/*
 * Feeds the outcome of a notes request into one notes card. Every callback posts its work to the
 * supplied handler, which the fragment ties to the main looper, so card updates run on the UI
 * thread wherever the API calls back.
 */
package com.cyvalix.mobile.activities.approval.callbacks;

import android.os.Handler;
import android.widget.Toast;

import com.cyvalix.mobile.activities.cards2.NotesView;
import com.cyvalix.mobile.modelClasses.Notes;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

class NotesCallback implements ResponseCallback<List<Notes>> {
    final ApprovalDetailFragment fragment;
    final Handler handler;
    final NotesView noteCard;

    NotesCallback(ApprovalDetailFragment fragment, Handler handler, NotesView noteCard) {
        this.fragment = fragment;
        this.handler = handler;
        this.noteCard = noteCard;
    }

    @Override
    public void onStart() {
        handler.post(noteCard::showLoading);
    }

    @Override
    public void onSuccess(List<Notes> notes) {

        handler.post(() -> {

            noteCard.hideLoading();

            // Only the last note in the list is shown, and null or empty clears the card.
            if (notes != null && notes.size() > 0) {
                noteCard.setNote(notes.get(notes.size() - 1));
            } else {
                noteCard.setNote(null);
            }
        });
    }

    @Override
    public void onError(ErrorType error) {
        handler.post(() -> {
            noteCard.hideLoading();
            noteCard.setNote(null);
            // The toast needs an activity, but a detached fragment still has its card reset.
            if (fragment.getActivity() != null) {
                Toast.makeText(fragment.getActivity(), error.getDescription(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

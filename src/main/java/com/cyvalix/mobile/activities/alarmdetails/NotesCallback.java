/*
 * Applies fetched alarm notes on the main thread through the given handler. On success, a non-null
 * result replaces the fragment's notes list, and the card shows the last entry, or no note when
 * the result is empty or null. On error the card is cleared, and the error description is toasted
 * only if the fragment still has an activity.
 */
package com.cyvalix.mobile.activities.alarmdetails;

import android.os.Handler;
import android.widget.Toast;

import com.cyvalix.mobile.activities.cards2.NotesView;
import com.cyvalix.mobile.modelClasses.Notes;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

class NotesCallback implements ResponseCallback<List<Notes>> {
    final AlarmDetailFragment owner;

    final Handler mainHandler;
    final NotesView notesView;

    NotesCallback(AlarmDetailFragment owner, Handler mainHandler, NotesView notesView) {
        this.owner = owner;
        this.mainHandler = mainHandler;
        this.notesView = notesView;
    }

    @Override
    public void onStart() {
        mainHandler.post(() -> notesView.showLoading());
    }

    @Override
    public void onSuccess(List<Notes> list) {
        mainHandler.post(() -> {
            notesView.hideLoading();
            if (list != null) {
                owner.notes.clear();
                owner.notes.addAll(list);
            }
            if (list != null && list.size() > 0) {
                Notes notes = list.get(list.size() - 1);
                notesView.setNote(notes);
            } else {
                notesView.setNote(null);
            }
        });
    }

    @Override
    public void onError(ErrorType error) {
        mainHandler.post(() -> {
            notesView.hideLoading();
            notesView.setNote(null);
            if (owner.getActivity() != null) {
                Toast.makeText(owner.getActivity(), error.getDescription(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

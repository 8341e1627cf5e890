/*
 * Loads the notes list for the notes screen, posting every update to the given Handler so views
 * change on its thread. While loading, only the progress bar shows. A non-empty result fills the
 * existing list and adapter; an empty or null result, or an error, shows the no-notes text
 * instead, and an error also shows a toast.
 */
package com.cyvalix.mobile.activities;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.cyvalix.mobile.modelClasses.Notes;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

class NotesListCallback implements ResponseCallback<List<Notes>> {

    final NewNotesActitvity activity;
    final Handler handler;

    NotesListCallback(NewNotesActitvity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;

    }

    @Override
    public void onStart() {
        handler.post(() -> {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.notesRecyclerView.setVisibility(View.GONE);
            activity.noNotesView.setVisibility(View.GONE);
        });

    }

    @Override
    public void onSuccess(List<Notes> notes) {
        handler.post(() -> {
            if (notes != null && !notes.isEmpty()) {
                activity.progressBar.setVisibility(View.GONE);
                activity.notesRecyclerView.setVisibility(View.VISIBLE);
                activity.noNotesView.setVisibility(View.GONE);

                Log.e("notes_response", String.valueOf(notes.size()));

                // The list is cleared and refilled in place rather than replaced, so
                // activity.notes stays the same object that NoteAddCallback appends to.
                activity.notes.clear();
                activity.notes.addAll(notes);
                activity.adapter.setNotes(activity.notes);

                Log.e("notes_response", String.valueOf(notes.size()));
                // The header shows the plain title here, without the count that NoteAddCallback
                // appends.
                activity.commentHeader.setText(activity.title);
            } else {
                activity.noNotesView.setText(activity.noNotesText);
                activity.noNotesView.setVisibility(View.VISIBLE);
                activity.progressBar.setVisibility(View.GONE);
                activity.notesRecyclerView.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onError(ErrorType error) {
        handler.post(() -> {
            activity.noNotesView.setText(activity.noNotesText);
            activity.noNotesView.setVisibility(View.VISIBLE);
            activity.progressBar.setVisibility(View.GONE);
            activity.notesRecyclerView.setVisibility(View.GONE);
            Toast.makeText(activity, error.getDescription(), Toast.LENGTH_SHORT).show();
        });
    }


}

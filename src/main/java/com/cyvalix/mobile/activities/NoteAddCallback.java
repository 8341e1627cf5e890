/*
 * Handles the reply to adding a note. Each callback posts its work to the given Handler, so the
 * dialog, list and header change on that handler's thread. A new note is appended to the
 * activity's list, the header count is refreshed, and the stored note count for the parent record
 * is updated in a table chosen by moduleName. A null result only closes the dialog.
 */
package com.cyvalix.mobile.activities;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.cyvalix.mobile.Database.ProviderUris;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.adapters.NotesAdapter;
import com.cyvalix.mobile.modelClasses.Notes;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.ArrayList;

class NoteAddCallback implements ResponseCallback<Notes> {

    final NewNotesActitvity activity;
    final Handler handler;

    NoteAddCallback(NewNotesActitvity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onStart() {
        handler.post(() ->
        {
            activity.dialogHelper.showProgressDialog(activity, "", activity.getResources().getString(R.string.adding_comment));
        });

    }

    @Override
    public void onSuccess(Notes result) {

        handler.post(() -> {

            activity.dialogHelper.hideProgressDialog();
            if (result != null) {
                Log.e("NotesApi", "response: " + result.getCreatedBy());

                // With a non-empty list, the note is appended and the adapter is notified.
                // Otherwise a new list and adapter are created, and the list replaces the
                // empty-state view.
                if (activity.notes != null && activity.notes.size() > 0) {
                    activity.notes.add(activity.notes.size(), result);
                    activity.adapter.notifyItemInserted(activity.notes.size() - 1);
                } else {
                    activity.notes = new ArrayList<>();
                    activity.notes.add(0, result);
                    activity.adapter = new NotesAdapter(activity.getApplicationContext(), activity.notes);
                    activity.notesRecyclerView.setAdapter(activity.adapter);
                    activity.notesRecyclerView.setVisibility(View.VISIBLE);
                    activity.noNotesView.setVisibility(View.GONE);
                    activity.adapter.notifyItemInserted(0);

                }
                activity.notesRecyclerView.scrollToPosition(activity.adapter.getItemCount() - 1);

                // Example: with title T and 3 notes before the add, the header becomes "T (4)".
                activity.commentHeader.setText(activity.title + " (" + activity.adapter.getItemCount() + ")");

                int noteCount = 0;

                // A note was just added, so the list has at least one entry and noteCount equals
                // its size.
                if (activity.notes.size() > 0) {
                    noteCount = activity.notes.size();
                }

                // Work orders update through NoteCountUpdater inside a database transaction. The
                // other three modules update a provider table by id and note-count column, and any
                // other module name updates no count. recordId must parse as a long.
                if (activity.moduleName.equals("workorder")) {
                    AppDelegate.instance.getLocalDatabase().runInTransaction(new NoteCountUpdater(this, noteCount));

                } else if (activity.moduleName.equals("workorderrequest")) {
                    activity.appUtils.updateNotesCount(Long.parseLong(activity.recordId), noteCount, ProviderUris.workrequestUri, "wr_id", "wr_no_of_notes");

                } else if (activity.moduleName.equals("alarm")) {
                    activity.appUtils.updateNotesCount(Long.parseLong(activity.recordId), noteCount, ProviderUris.alarmTableUri, "al_id", "al_no_of_notes");

                } else if (activity.moduleName.equals("approval")) {
                    activity.appUtils.updateNotesCount(Long.parseLong(activity.recordId), noteCount, ProviderUris.approvalsUri, "ap_id", "ap_no_of_notes");
                }
                activity.noteAdded = true;
            }
        });

    }

    @Override
    public void onError(ErrorType error) {
        handler.post(() -> {
            activity.dialogHelper.hideProgressDialog();
            Toast.makeText(activity, error.getDescription(), Toast.LENGTH_SHORT).show();
        });
    }


}

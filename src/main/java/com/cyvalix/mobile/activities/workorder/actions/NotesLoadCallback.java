/*
 * Feeds a workorder notes load into a NotesView and posts every step to the given handler, so the
 * view is touched on that handler's thread. Start shows the loader. Success hides it and shows the
 * last note in the list, or null for a null or empty list. An error hides the loader and clears
 * the note, then toasts the error description if the fragment still has a context.
 */
package com.cyvalix.mobile.activities.workorder.actions;

import android.os.Handler;
import android.widget.Toast;

import com.cyvalix.mobile.activities.cards2.NotesView;
import com.cyvalix.mobile.modelClasses.Notes;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

/**
 * Workorder notes loading callback
 */
class NotesLoadCallback implements ResponseCallback<List<Notes>> {

    final WorkOrderOverviewFragment host;
    final Handler handler;
    final NotesView listener;

    NotesLoadCallback(WorkOrderOverviewFragment host, Handler mainHandler, NotesView listener) {
        this.host = host;
        this.handler = mainHandler;
        this.listener = listener;
    }

    @Override
    public void onStart() {
        handler.post(listener::showLoading);
    }

    @Override
    public void onSuccess(List<Notes> result) {
        handler.post(() -> {
            listener.hideLoading();
            if (result != null && result.size() > 0)
                listener.setNote(result.get(result.size() - 1));
            else
                listener.setNote(null);
        });
    }

    @Override
    public void onError(ErrorType errorType) {
        handler.post(() -> {
            listener.hideLoading();
            listener.setNote(null);

            if (host.getContext() != null)
                Toast.makeText(host.getContext(), errorType.getDescription(), Toast.LENGTH_SHORT).show();
        });
    }
}

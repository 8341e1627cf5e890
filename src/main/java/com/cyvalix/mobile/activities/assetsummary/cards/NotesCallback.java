/*
 * Handles the notes response by posting each view update through the given handler, so the updates
 * run on that handler's thread. On success, any non-empty result replaces the fragment's notes
 * list and the last note is shown. On error, the shown note is cleared and a short toast gives the
 * error's description.
 */
package com.cyvalix.mobile.activities.assetsummary.cards;

import android.os.Handler;
import android.widget.Toast;

import com.cyvalix.mobile.activities.cards2.NotesView;
import com.cyvalix.mobile.modelClasses.Notes;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

class NotesCallback implements ResponseCallback<List<Notes>> {
    final AssetSummaryFragment fragment;
    final Handler handler;
    final NotesView listener;

    NotesCallback(AssetSummaryFragment fragment, Handler handler, NotesView listener) {
        this.fragment = fragment;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void onStart() {
        handler.post(() -> listener.showLoading());
    }

    @Override
    public void onSuccess(List<Notes> object) {
        handler.post(() -> {
            listener.hideLoading();
            // A null or empty result leaves the fragment's list as it was and clears the view.
            // With five notes, the one at index 4 is shown.
            if (object != null && object.size() > 0) {
                fragment.notes.clear();
                fragment.notes.addAll(object);
                listener.setNote(object.get(object.size() - 1));
            }
            else {
                listener.setNote(null);
            }
        });
    }

    @Override
    public void onError(ErrorType error) {
        handler.post(() -> {
            listener.hideLoading();
            listener.setNote(null);

            // The toast is skipped when the fragment is not attached to an activity.
            if (fragment.getActivity() != null) {
                Toast.makeText(fragment.getActivity(), error.getDescription(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

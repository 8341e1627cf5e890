package com.cyvalix.mobile.api;

import com.cyvalix.mobile.modelClasses.Notes;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import org.json.JSONException;

/**
 * Parses the created note from the add-note response. onStart is not forwarded, parse failures
 * arrive as parser_error and upstream errors keep their type.
 */
final class AddNoteCallback implements ResponseCallback<String>{
    final ResponseCallback callback;

    AddNoteCallback(ResponseCallback callback) {
        this.callback = callback;
    }
    @Override
    public void onSuccess(String respone) {
        Notes notes = null;
        try {
            notes = NotesApi.helper.parseAddNote(respone);
            callback.onSuccess(notes);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(ErrorType.parser_error);
        }

    }

    @Override
    public void onError(ErrorType errorType) {
        callback.onError(errorType);
    }

    @Override
    public void onStart() {

    }
}

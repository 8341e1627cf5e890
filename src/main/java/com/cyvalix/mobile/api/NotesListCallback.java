/*
 * Wraps a caller's callback for the v2 notes list request made by NotesApi, turning the raw body
 * into a list of notes before delivery.
 */
package com.cyvalix.mobile.api;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Parses the v2 notes list. Parse failures reach callback as parser_error, and upstream errors
 * keep their type.
 */
final class NotesListCallback implements ResponseCallback<String> {

    final ResponseCallback callback;


    NotesListCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onSuccess(String respone) {
        // This empty list is never delivered: success passes the parser's result, and failure
        // sends only parser_error.
        List notesList = new ArrayList();
        try {
            notesList = NotesApi.helper.parseV2NotesList(respone);
            callback.onSuccess(notesList);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(ErrorType.parser_error);
        }


    }


    @Override
    public void onError(ErrorType errorType) {
        callback.onError(errorType);
    }
}

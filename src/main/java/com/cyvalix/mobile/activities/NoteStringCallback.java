/*
 * String result callback for the notes screen whose start and result handlers both do nothing, so
 * any result passed in is dropped.
 */
package com.cyvalix.mobile.activities;

import com.cyvalix.mobile.callbacks.ResultCallback;

class NoteStringCallback implements ResultCallback<String> {
    final NewNotesActitvity activity;

    NoteStringCallback(NewNotesActitvity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(String result) {

    }

}

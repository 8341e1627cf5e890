/*
 * Handles the Cancel button of the reading-warning dialog by putting the server's message on the
 * input field as an error; nothing is sent.
 */
package com.cyvalix.mobile.Fragments;

import android.content.DialogInterface;

class ErrorDialogCancelListener implements DialogInterface.OnClickListener {
    final String errorMessage;
    final TaskUpdateResponseCallback callback;

    ErrorDialogCancelListener(final TaskUpdateResponseCallback callback, final String errorMessage) {
        this.callback = callback;
        this.errorMessage = errorMessage;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // errorMessage is the last message read from the server's error object when the dialog was
        // built.
        this.callback.inputField.setError(this.errorMessage);
    }
}

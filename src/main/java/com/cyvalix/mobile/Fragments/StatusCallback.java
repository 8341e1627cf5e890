/*
 * Status-list callback for NewWorkorderFragment that only shows the progress bar when a request
 * starts. Its success and error bodies are empty, so nothing here hides it again.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

import com.cyvalix.mobile.modelClasses.Status;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

class StatusCallback implements ResponseCallback<List<Status>> {
    final NewWorkorderFragment owner;
    StatusCallback(NewWorkorderFragment newWorkorderFragment){
        owner = newWorkorderFragment;
    }

    @Override
    public void onError(ErrorType error) {

    }

    @Override
    public void onStart() {
        owner.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(List<Status> response) {

    }

}

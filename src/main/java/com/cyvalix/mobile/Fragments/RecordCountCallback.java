/*
 * Stores a record count for NewWorkorderFragment and posts a ResultCountUpdater to the UI thread
 * to show it. The start and error callbacks do nothing.
 */
package com.cyvalix.mobile.Fragments;

import android.util.Log;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

class RecordCountCallback implements ResponseCallback<Long> {
    final NewWorkorderFragment owner;
    RecordCountCallback(NewWorkorderFragment newWorkorderFragment){
        owner = newWorkorderFragment;
    }
    @Override
    public void onError(ErrorType error) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(Long count) {
        Log.e("count",""+count);
        // Negative counts are clamped, e.g. -1 becomes 0 while 12 stays 12.
        owner.recordCount = count > 0 ? count : 0;
        // The view update is posted with runOnUiThread, and it is dropped when getActivity() returns null.
        if(owner.getActivity() != null)
            owner.getActivity().runOnUiThread(new ResultCountUpdater(this));
    }

}

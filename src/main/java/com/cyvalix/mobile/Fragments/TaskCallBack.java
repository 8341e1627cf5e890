package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.callbacks.ResultCallback;

/**
 * A task callback that only needs the finished task's String result; tasks report it through
 * {@link ResultCallback#onResult}, which hands it to {@link #onTaskComplete(String)}.
 */
interface TaskCallBack extends ResultCallback<String> {

    void onTaskComplete(String response);

    @Override
    default void onStart() {
    }

    @Override
    default void onResult(String result) {
        onTaskComplete(result);
    }
}

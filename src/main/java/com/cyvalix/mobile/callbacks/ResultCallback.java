package com.cyvalix.mobile.callbacks;

/**
 * Outcome of a background task (see tasks/BaseTask): onStart before the work begins, onResult
 * with its result (null when offline or when the work failed).
 */
public interface ResultCallback<T> {

    void onStart();

    void onResult(T result);
}

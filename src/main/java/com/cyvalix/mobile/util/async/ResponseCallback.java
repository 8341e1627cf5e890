/*
 * Receives request progress: onStart before sending, and later onError or onSuccess when a result
 * is reported.
 */
package com.cyvalix.mobile.util.async;

public interface ResponseCallback<T> {

    void onStart();

    void onError(ErrorType error);

    void onSuccess(T result);
}

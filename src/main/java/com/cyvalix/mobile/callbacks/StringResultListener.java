package com.cyvalix.mobile.callbacks;

/**
 * Receives a text result, e.g. the text read from an image.
 */
public interface StringResultListener {

    void onResult(String result);
}

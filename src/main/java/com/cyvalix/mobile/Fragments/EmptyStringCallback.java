/*
 * Both the start hook and the result hook of this string callback do nothing, so any call that
 * uses it ignores its outcome.
 */
package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.callbacks.ResultCallback;

class EmptyStringCallback implements ResultCallback<String> {

    final EventsFragment fragment;
    EmptyStringCallback(EventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(String result) {

    }
}

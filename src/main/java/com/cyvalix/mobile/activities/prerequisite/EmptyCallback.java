/*
 * A ResultCallback for string replies that ignores both the start and the result, for requests
 * whose outcome needs no handling.
 */
package com.cyvalix.mobile.activities.prerequisite;

import com.cyvalix.mobile.callbacks.ResultCallback;

class EmptyCallback implements ResultCallback<String> {
    final WOPrerequisiteFragment activity;

    EmptyCallback(WOPrerequisiteFragment fragment) {
        this.activity = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(String response) {
    }
}

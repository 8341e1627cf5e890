/*
 * Result callback that LocaleFragment hands to PostErrorLog; both hooks are empty, so the outcome
 * of the post is ignored.
 */
package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.callbacks.ResultCallback;

class NotificationStringCallback implements ResultCallback<String> {

    final LocaleFragment fragment;

    NotificationStringCallback(LocaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String result) {
    }

    @Override
    public void onStart() {
    }
}

package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.interfaces.ResultCallback;

/**
 * Receives a single String result on behalf of the stored DialogAssetFragment.
 */
class ViewNameCallback implements ResultCallback<String> {

    final DialogAssetFragment fragment;

    ViewNameCallback(DialogAssetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadStarted() {

    }

    @Override
    public void onLoadFinished(String s) {

    }
}

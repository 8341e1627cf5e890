/*
 * Both hooks have empty bodies, so neither the start nor the resulting string changes anything in
 * the DialogAssetFragment.
 */
package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.callbacks.ResultCallback;

class ViewNameCallback implements ResultCallback<String> {

    final DialogAssetFragment fragment;

    ViewNameCallback(DialogAssetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(String s) {

    }
}

/*
 * String result callback for Main2Activity; its start and result hooks have empty bodies, so
 * neither event has any effect.
 */
package com.cyvalix.mobile;

import com.cyvalix.mobile.callbacks.ResultCallback;

class Main2StringCallback implements ResultCallback<String> {

    final Main2Activity activity;

    Main2StringCallback(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(String result) {

    }
}

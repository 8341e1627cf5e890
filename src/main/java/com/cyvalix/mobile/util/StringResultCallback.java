/*
 * Implements ResultCallback for String responses with empty onStart and onResult bodies, so
 * neither event triggers any action.
 */
package com.cyvalix.mobile.util;

import com.cyvalix.mobile.callbacks.ResultCallback;

class StringResultCallback implements ResultCallback<String>{
    final CustomFormView owner;
    StringResultCallback(CustomFormView owner){
        this.owner = owner;
    }
    @Override
    public void onStart() {

    }

    @Override
    public void onResult(String response) {

    }
}

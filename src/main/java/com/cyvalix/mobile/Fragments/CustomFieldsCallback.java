/*
 * Response callback for a custom data fields request made by a NewWorkorderFragment. Start,
 * success and error all have empty bodies, so the fragment is left unchanged.
 */
package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.modelClasses.CustomDataFields;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

class CustomFieldsCallback implements ResponseCallback<List<CustomDataFields>>{
    final NewWorkorderFragment owner;
    CustomFieldsCallback(NewWorkorderFragment newWorkorderFragment){
        owner = newWorkorderFragment;
    }

    @Override
    public void onError(ErrorType error) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(List<CustomDataFields> response) {

    }
}

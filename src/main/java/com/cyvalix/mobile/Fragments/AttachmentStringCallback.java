/*
 * Accepts a string result and discards it; both onStart and onResult have empty bodies, so nothing
 * on the owner changes.
 */
package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.callbacks.ResultCallback;

class AttachmentStringCallback implements ResultCallback<String> {
    final WorkOrderAttachment owner;

    AttachmentStringCallback(WorkOrderAttachment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        //no-op
    }

    @Override
    public void onResult(String data) {

    }
}

package com.cyvalix.mobile.util;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Attachment;

/**
 * Per-file upload callback for OFileSyncCallback; start and success are both ignored.
 */
class AttachmentUploadCallback implements ResultCallback<Attachment> {

    final OFileSyncCallback owner;

    AttachmentUploadCallback(OFileSyncCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(Attachment file) {

    }
}

package com.cyvalix.mobile.util;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Attachment;
import com.cyvalix.mobile.modelClasses.offline.OFile;
import com.cyvalix.mobile.offline.tasks.SaveAllTask;

import java.util.Collections;

/**
 * Per-file upload callback for OFileSyncCallback; start and success are both ignored. A failed
 * upload (no attachment came back) stores the file offline again for the next sync.
 */
class AttachmentUploadCallback implements ResultCallback<Attachment> {

    final OFileSyncCallback owner;
    final OFile oFile;

    AttachmentUploadCallback(OFileSyncCallback owner, OFile oFile) {
        this.owner = owner;
        this.oFile = oFile;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(Attachment file) {
        if (file == null) {
            new SaveAllTask<>(owner.owner.context, OFile.class, Collections.singletonList(oFile), false).execute();
        }
    }
}

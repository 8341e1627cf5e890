package com.cyvalix.mobile.util;

import com.cyvalix.mobile.modelClasses.offline.OFile;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDatabase;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDbInteraction;
import com.cyvalix.mobile.offline.tasks.LoadCallback;
import com.cyvalix.mobile.tasks.FileUploadTask;

import java.util.List;

class OFileSyncCallback implements LoadCallback<OFile> {

    final OfflineSyncManager owner;

    OFileSyncCallback(OfflineSyncManager owner) {
        this.owner = owner;
    }

    /**
     * Starts one upload task per pending file, then empties the file table.
     */
    @Override
    public void onLoaded(List<OFile> result) {
        for (OFile oFile : result) {
            // The MIME type is derived from the file path, and the auth token is read when each
            // task is created.
            new FileUploadTask(owner.context, new AttachmentUploadCallback(this, oFile)).execute(
                    oFile.getFilePath(),
                    oFile.getAttachmentType(),
                    oFile.getRecordId(),
                    oFile.getModule(),
                    AppDelegate.instance.getAuthToken(),
                    FileUtils.getMimeTypeFromUrl(oFile.getFilePath()));
        }

        // The table is cleared as soon as the tasks are started; their results reach this thread
        // later, so a file whose upload fails is stored again by its AttachmentUploadCallback.
        OfflineDatabase offlineDatabase = OfflineDbInteraction.getDbInstance(owner.context);
        offlineDatabase.oFileDao().nukeTable();
        offlineDatabase.close();
    }

    @Override
    public void onError(String message) {

    }
}

/*
 * Stores file rows for offline use. It first deletes the stored rows that match each given file's
 * record id and attachment type, then inserts the whole list in one insertAll call.
 */
package com.cyvalix.mobile.offline.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvalix.mobile.modelClasses.offline.OFile;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDatabase;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDbInteraction;

import java.util.List;

public class SaveFilesTask extends AsyncTask<Object, Void, List<String>> {

    private OfflineDatabase database;
    private List<OFile> files;

    public SaveFilesTask(Context context, List<OFile> files) {
        database = OfflineDbInteraction.getDbInstance(context);
        this.files = files;
    }

    @Override
    protected List<String> doInBackground(Object... objects) {
        for (OFile file : files) {
            try {
                // A failed delete is only printed; the loop goes on and the insert below still
                // runs.
                database.oFileDao().deleteFilesForRecordId(file.getRecordId(), file.getAttachmentType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        database.oFileDao().insertAll(files);
        database.close();
        return null;
    }
}

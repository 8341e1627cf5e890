/*
 * Uploads a local file in the background. The whole params array is handed on, so the meaning of
 * each position is set by uploadFile.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Attachment;
import com.cyvalix.mobile.util.AppUtils;

/**
 * Handles uploading a local file to the server
 */
public class FileUploadTask extends BaseTask<String, Void, Attachment> {

    public FileUploadTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    @Override
    public Attachment fetchData(String... params) {
        return AppUtils.INSTANCE.uploadFile(params);
    }
}

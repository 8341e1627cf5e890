/*
 * Loads the attachments of an activity or work order in the background, passing two string params
 * on as given.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Attachment;
import com.cyvalix.mobile.util.AppUtils;

import java.util.ArrayList;

/**
 * Fetch the attachments of an activity/workorder by providing the id.
 */
public class AttachmentsListTask extends BaseTask<String, Void, ArrayList<Attachment>> {

    public AttachmentsListTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    @Override
    public ArrayList<Attachment> fetchData(String... params) {
        // Needs two params; with fewer, indexing throws ArrayIndexOutOfBoundsException.
        return AppUtils.INSTANCE.getAttachments(params[0], params[1]);
    }
}

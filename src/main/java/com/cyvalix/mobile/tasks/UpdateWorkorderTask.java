/*
 * Sends updated work order fields in the background along with the attachments and field list
 * given at construction.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.FormAttachment;
import com.cyvalix.mobile.requests.Attachment2;
import com.cyvalix.mobile.util.AppUtils;

import java.util.List;
import java.util.Map;

/**
 * Updates workorder fields provided in the map params to the server
 */
public class UpdateWorkorderTask extends BaseTask<Object, Void, String> {

    private List<FormAttachment> attachments;
    private List<Attachment2> fields;

    public UpdateWorkorderTask(Context context, List<FormAttachment> attachments, List<Attachment2> fields, ResultCallback... callbacks) {
        super(context, callbacks);
        this.attachments = attachments;
        this.fields = fields;
    }

    @Override
    public String fetchData(Object... params) {
        String result = null;
        // An empty call or a first param that is not a Map returns null and sends nothing, whereas
        // UpdateTaskDataTask returns an empty string in that case.
        if (params.length > 0) {
            if (params[0] instanceof Map) {
                result = AppUtils.INSTANCE.updateWorkorder((Map) params[0], attachments, fields);
            }
        }
        return result;
    }
}

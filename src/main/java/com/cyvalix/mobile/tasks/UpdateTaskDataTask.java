/*
 * Sends updated task data in the background with the form attachments given at construction,
 * returning the reply string.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.FormAttachment;
import com.cyvalix.mobile.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UpdateTaskDataTask extends BaseTask<Object, Void, String> {

    List<FormAttachment> attachments = new ArrayList<>();

    public UpdateTaskDataTask(Context context, List<FormAttachment> attachments, ResultCallback... callbacks) {
        super(context, callbacks);
        // Whatever the caller passes, including null, replaces the initial empty list.
        this.attachments = attachments;
    }

    @Override
    public String fetchData(Object... params) {
        // When the first param is not a Map an empty string is returned and nothing is sent;
        // calling with no params throws ArrayIndexOutOfBoundsException.
        if (params[0] instanceof Map) {
            return AppUtils.INSTANCE.updateTaskData((Map) params[0], attachments);
        }
        return "";
    }
}

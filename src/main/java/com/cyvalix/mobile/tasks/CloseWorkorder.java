/*
 * Sends a map of string values plus two attachment lists to AppUtils.closeWorkorder in the
 * background and reports the String reply.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.FormAttachment;
import com.cyvalix.mobile.requests.Attachment2;
import com.cyvalix.mobile.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CloseWorkorder extends BaseTask<Object, Void, String> {

    /**
     * These initial empty lists are replaced in the constructor, so closeWorkorder receives
     * whatever lists the caller passed, including null.
     */
    List<FormAttachment> attachments = new ArrayList<>();
    List<Attachment2> attachmentItems = new ArrayList<>();

    public CloseWorkorder(Context context, List<FormAttachment> attachments, List<Attachment2> attachmentItems, ResultCallback... resultListener) {
        super(context, resultListener);
        this.attachments = attachments;
        this.attachmentItems = attachmentItems;
    }

    @Override //takes Map<String,String> values param
    public String fetchData(Object... params) {
        String result = null;
        // Only a first param that is a Map is used. No params, or another type, give a null result
        // with no request made. The cast is unchecked, so keys and values are assumed to be
        // Strings.
        if (params.length > 0) {
            if (params[0] instanceof Map) {
                result = AppUtils.INSTANCE.closeWorkorder((Map<String, String>) params[0], attachments, attachmentItems);
            }
        }
        return result;
    }

}

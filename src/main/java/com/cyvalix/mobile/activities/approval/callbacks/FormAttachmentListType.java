/*
 * Captures the generic type ArrayList<FormAttachment> through Gson's TypeToken so Gson can read a
 * JSON array into attachment objects.
 */
package com.cyvalix.mobile.activities.approval.callbacks;

import com.cyvalix.mobile.modelClasses.FormAttachment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class FormAttachmentListType extends TypeToken<ArrayList<FormAttachment>> {
    final ApprovalDetailFragment fragment;

    FormAttachmentListType(ApprovalDetailFragment fragment){
        this.fragment = fragment;
    }

}

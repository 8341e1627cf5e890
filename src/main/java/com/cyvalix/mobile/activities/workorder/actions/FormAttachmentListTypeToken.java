/*
 * Gson TypeToken capturing ArrayList<FormAttachment>, so the element type survives erasure when a
 * JSON array is deserialized into that list.
 */
package com.cyvalix.mobile.activities.workorder.actions;

import com.cyvalix.mobile.modelClasses.FormAttachment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class FormAttachmentListTypeToken extends TypeToken<ArrayList<FormAttachment>> {

    final WorkOrderOverviewFragment host;

    FormAttachmentListTypeToken(WorkOrderOverviewFragment host) {
        this.host = host;
    }
}

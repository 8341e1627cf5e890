/*
 * Gson TypeToken subclass whose generic argument, ArrayList<FormAttachment>, lets Gson build
 * FormAttachment elements rather than raw maps.
 */
package com.cyvalix.mobile.activities.workorder.actions;

import com.cyvalix.mobile.modelClasses.FormAttachment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class FormAttachmentTypeToken extends TypeToken<ArrayList<FormAttachment>> {

    final WorkOrderOverviewFragment host;

    FormAttachmentTypeToken(WorkOrderOverviewFragment host) {
        this.host = host;
    }
}

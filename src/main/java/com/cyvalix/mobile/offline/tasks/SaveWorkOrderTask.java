/*
 * Saves a work order's form parameters and attachments for offline use by putting them on a new
 * OWorkOrder. It inserts that record through oWorkOrderDao in the background and closes the
 * database; nothing stored is deleted first.
 */
package com.cyvalix.mobile.offline.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvalix.mobile.modelClasses.FormAttachment;
import com.cyvalix.mobile.modelClasses.offline.OWorkOrder;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDatabase;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDbInteraction;

import java.util.List;
import java.util.Map;

public class SaveWorkOrderTask extends AsyncTask<Object, Void, String> {

    /**
     * Held by reference, so any change the caller makes to the map before doInBackground runs is
     * part of what gets saved.
     */
    private Map<String, String> paramMap;
    private List<FormAttachment> attachments;
    private OfflineDatabase database;

    public SaveWorkOrderTask(Context context, Map<String, String> paramMap, List<FormAttachment> attachments) {
        this.paramMap = paramMap;
        this.attachments = attachments;
        this.database = OfflineDbInteraction.getDbInstance(context);
    }

    @Override
    protected String doInBackground(Object... objects) {
        OWorkOrder oWo = new OWorkOrder();
        oWo.setParamMap(paramMap);
        oWo.setAttachments(attachments);
        database.oWorkOrderDao().insert(oWo);
        database.close();
        return null;
    }
}

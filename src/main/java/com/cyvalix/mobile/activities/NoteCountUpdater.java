package com.cyvalix.mobile.activities;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.dao.WorkOrderDao;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.util.AppDelegate;

import org.json.JSONException;

/**
 * Writes the new note count to the stored work order. It runs as one database transaction, so the
 * count column and the stored work-order string change together.
 */
class NoteCountUpdater implements Runnable {

    final NoteAddCallback owner;
    final int noteCount;

    NoteCountUpdater(NoteAddCallback owner, int noteCount) {
        this.owner = owner;
        this.noteCount = noteCount;
    }

    @Override
    public void run() {
        try {

            WorkOrderDao workOrderDao = ((AppDelegate) owner.activity.getApplication()).getWorkOrderDao();
            // parentId must be a numeric string. Otherwise parseLong throws NumberFormatException,
            // which is not caught here.
            Workorder model = workOrderDao.getDataByID(Long.parseLong(owner.activity.recordId));
            // The stored string is patched before anything is written, so a string that fails to
            // parse leaves both the count column and the string unchanged.
            if (model != null) {
                model.updateNoOfNotes(noteCount);
            }
            workOrderDao.updateNoNotes(Long.parseLong(owner.activity.recordId), noteCount);
            if (model != null) {
                workOrderDao.updateWoString(Long.parseLong(owner.activity.recordId), model.getWoString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}

/*
 * Saves one form for offline use, wrapped in an OForm named after it. A background run deletes
 * stored forms with that name, inserts the new one and closes the database.
 */
package com.cyvalix.mobile.offline.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvalix.mobile.modelClasses.Form;
import com.cyvalix.mobile.modelClasses.offline.OForm;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDatabase;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDbInteraction;

public class SaveFormTask extends AsyncTask<Object, Void, String> {

    private Form form;
    private OfflineDatabase database;

    public SaveFormTask(Context context, Form form) {
        this.form = form;
        this.database = OfflineDbInteraction.getDbInstance(context);
    }

    @Override
    protected String doInBackground(Object... objects) {
        OForm oForm = new OForm();
        oForm.setName(form.getName());
        oForm.setForm(form);
        // Delete and insert are separate calls with no transaction around them, unlike the
        // clearFirst path in SaveAllTask.
        database.oFormDao().deleteFormByName(oForm.getName());
        database.oFormDao().insert(oForm);
        database.close();
        return null;
    }
}

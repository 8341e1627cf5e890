/*
 * Fetches the list of forms for the value in the first string argument through
 * AppUtils.getFormsList, which returns an ArrayList rather than a List.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Form;
import com.cyvalix.mobile.util.AppUtils;

import java.util.ArrayList;

public class FormListTask extends BaseTask<String, Void, ArrayList<Form>> {
    public FormListTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    @Override
    public ArrayList<Form> fetchData(String... strings) {
        return AppUtils.INSTANCE.getFormsList(strings[0]);
    }
}

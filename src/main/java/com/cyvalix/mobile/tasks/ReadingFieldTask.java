/*
 * Loads the reading Field for the first string argument through AppUtils.getReadingField and
 * returns it.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Field;
import com.cyvalix.mobile.util.AppUtils;

public class ReadingFieldTask extends BaseTask<String,Void,Field> {
    public ReadingFieldTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    @Override
    public Field fetchData(String... strings) {
        return AppUtils.INSTANCE.getReadingField(strings[0]);
    }
}

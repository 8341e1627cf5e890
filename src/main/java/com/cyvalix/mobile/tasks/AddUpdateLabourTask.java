/*
 * Sends one labour add-or-update payload, read from the first string argument, through
 * AppUtils.addUpdateLabour and returns the string that call gives back.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.util.AppUtils;

/*
 * Used to add/update workorder labour
 *
 * */
public class AddUpdateLabourTask extends BaseTask<String, Void, String> {
    public AddUpdateLabourTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    @Override
    public String fetchData(String... strings) {
        // Only strings[0] is read, so executing with no arguments throws
        // ArrayIndexOutOfBoundsException.
        return AppUtils.INSTANCE.addUpdateLabour(strings[0]);
    }
}

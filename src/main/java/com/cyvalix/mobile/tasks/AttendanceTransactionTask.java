/*
 * Posts an attendance transaction by passing the first string argument to
 * AppUtils.postAttendanceTransaction and returning the string it gives back.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.util.AppUtils;

public class AttendanceTransactionTask extends BaseTask<String, Void, String> {
    public AttendanceTransactionTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    @Override
    public String fetchData(String... strings) {
        return AppUtils.INSTANCE.postAttendanceTransaction(strings[0]);
    }
}

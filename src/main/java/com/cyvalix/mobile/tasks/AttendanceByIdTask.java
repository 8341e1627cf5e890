/*
 * Loads a single attendance record in the background by the id given in params[0].
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Attendance;
import com.cyvalix.mobile.util.AppUtils;

public class AttendanceByIdTask extends BaseTask<String, Void, Attendance> {

    public AttendanceByIdTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    @Override
    public Attendance fetchData(String... params) {
        return AppUtils.INSTANCE.getAttendanceById(params[0]);
    }
}

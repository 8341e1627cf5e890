/*
 * Loads attendance button states in the background, passing params[0] on unchanged; further params
 * are ignored.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.AttendanceButtonState;
import com.cyvalix.mobile.util.AppUtils;

import java.util.List;

public class AttendanceButtonStateTask extends BaseTask<String, Void, List<AttendanceButtonState>> {

    public AttendanceButtonStateTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    @Override
    public List<AttendanceButtonState> fetchData(String... params) {
        return AppUtils.INSTANCE.getAttendanceButtonState(params[0]);
    }
}

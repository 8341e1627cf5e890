/*
 * Loads a common alarm in the background from the single value in params[0]; further params are
 * ignored.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.CommonAlarm;
import com.cyvalix.mobile.util.AppUtils;

public class CommonAlarmTask extends BaseTask<String, Void, CommonAlarm> {

    public CommonAlarmTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    @Override
    public CommonAlarm fetchData(String... params) {
        return AppUtils.INSTANCE.getCommonAlarm(params[0]);
    }
}

/*
 * Returns the next work order time as a Long by passing the first string argument to
 * AppUtils.getNextWorkoderTime.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.util.AppUtils;

public class NextWorkorderTimeTask extends BaseTask<String, Void, Long> {
    public NextWorkorderTimeTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }


    @Override
    public Long fetchData(String... strings) {
        return AppUtils.INSTANCE.getNextWorkoderTime(strings[0]);
    }
}

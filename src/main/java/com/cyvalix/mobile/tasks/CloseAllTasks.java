/*
 * Sends AppUtils.postCloseAllTasks on the background thread and reports its String reply through
 * BaseTask.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.util.AppUtils;

public class CloseAllTasks extends BaseTask<String, Void, String> {

    public CloseAllTasks(Context context, ResultCallback... resultListener) {
        super(context, resultListener);
    }

    /**
     * Expects at least eight strings. Entries 1, 2, 3 and 5 must parse as longs; entries 4 and 7
     * parse as booleans, and anything but "true" in any case gives false. A short array or a bad
     * number throws, which BaseTask turns into null.
     */
    @Override
    public String fetchData(String... params) {
        return AppUtils.INSTANCE.postCloseAllTasks(params[0],
                Long.valueOf(params[1]),
                Long.valueOf(params[2]),
                Long.valueOf(params[3]),
                Boolean.valueOf(params[4]),
                Long.valueOf(params[5]),
                params[6],
                Boolean.parseBoolean(params[7]));
    }

}

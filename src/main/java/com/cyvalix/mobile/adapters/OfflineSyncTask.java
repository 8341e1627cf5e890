/*
 * Runs an offline sync as a BaseTask whose fetchData passes its first string argument to
 * AppUtils.taskOfflineSync and returns that result, so at least one argument is required.
 */
package com.cyvalix.mobile.adapters;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.tasks.BaseTask;
import com.cyvalix.mobile.util.AppUtils;

public class OfflineSyncTask extends BaseTask<String, Void, String> {

    public OfflineSyncTask(Context context, ResultCallback... resultCallbacks) {
        super(context, resultCallbacks);
    }

    @Override
    public String fetchData(String... strings) {
        return AppUtils.INSTANCE.taskOfflineSync(strings[0]);
    }
}

/*
 * Background task that syncs an offline work order: it returns null for the empty JSON object
 * "{}", and otherwise returns whatever workorderOfflineSync gives for the first argument.
 */
package com.cyvalix.mobile.adapters;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.tasks.BaseTask;
import com.cyvalix.mobile.util.AppUtils;

public class WorkOrderSyncTask extends BaseTask<String, Void, String> {

    public WorkOrderSyncTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    @Override
    public String fetchData(String... strings) {

        // strings[0] must be present and non-null, because it is read before any other check.
        if (strings[0].equals("{}")) {
            return null;
        }

        AppUtils util = AppUtils.INSTANCE;
        String result = util.workorderOfflineSync(strings[0]);

        return result;
    }
}

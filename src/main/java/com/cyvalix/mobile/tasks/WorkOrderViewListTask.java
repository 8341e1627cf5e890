/*
 * Fetches the work order view list for the first string argument through
 * AppUtils.getWorkOrderViewsList and returns the list it gives back.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.FView;
import com.cyvalix.mobile.util.AppUtils;

import java.util.List;

public class WorkOrderViewListTask extends BaseTask<String, Void, List<FView>> {
    public WorkOrderViewListTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    @Override
    public List<FView> fetchData(String... strings) {
        return AppUtils.INSTANCE.getWorkOrderViewsList(strings[0]);
    }
}

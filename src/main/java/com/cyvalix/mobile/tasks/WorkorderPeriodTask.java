/*
 * Fetches work orders for a period through AppUtils.getWorkorderListForPeriod. It passes the whole
 * argument array along, so how many values are needed and their order is decided there.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.util.AppUtils;

import java.util.List;

public class WorkorderPeriodTask extends BaseTask<String, Void, List<Workorder>> {
    public WorkorderPeriodTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    @Override
    public List<Workorder> fetchData(String... values) {
        return AppUtils.INSTANCE.getWorkorderListForPeriod(values);
    }
}

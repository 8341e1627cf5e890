/*
 * Loads a list of WorkOrderCost entries from AppUtils.getWOCostList for one string param and
 * reports it through BaseTask.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.WorkOrderCost;
import com.cyvalix.mobile.util.AppUtils;

import java.util.List;

public class FetchWOCosts extends BaseTask<String, Void, List<WorkOrderCost>> {

    public FetchWOCosts(Context context, ResultCallback... resultListener) {
        super(context, resultListener);
    }

    /**
     * Only params[0] is used; calling with no params yields null via BaseTask.
     */
    @Override
    public List<WorkOrderCost> fetchData(String... params) {
        return AppUtils.INSTANCE.getWOCostList(params[0]);
    }

}

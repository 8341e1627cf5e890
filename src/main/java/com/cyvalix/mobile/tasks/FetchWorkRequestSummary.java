/*
 * Loads a single WorkRequest from AppUtils.getWorkrequestSummary in the background and delivers it
 * through BaseTask.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.WorkRequest;
import com.cyvalix.mobile.util.AppUtils;

public class FetchWorkRequestSummary extends BaseTask<String, Void, WorkRequest> {

    public FetchWorkRequestSummary(Context context, ResultCallback... resultListener) {
        super(context, resultListener);
    }

    /**
     * Only params[0] is read; an empty call throws, which becomes a null result.
     */
    @Override
    public WorkRequest fetchData(String... params) {
        return AppUtils.INSTANCE.getWorkrequestSummary(params[0]);
    }
}

/*
 * Runs AppUtils.getApprovalSummary in the background with two string params and delivers the Pair2
 * it returns.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.Pair2;

public class FetchApprovalSummary extends BaseTask<String, Void, Pair2> {

    public FetchApprovalSummary(Context context, ResultCallback... resultListener) {
        super(context, resultListener);
    }

    /**
     * Needs two params; with fewer the exception becomes a null result in BaseTask.
     */
    @Override
    public Pair2 fetchData(String... params){
        return AppUtils.INSTANCE.getApprovalSummary(params[0], params[1]);
    }

}

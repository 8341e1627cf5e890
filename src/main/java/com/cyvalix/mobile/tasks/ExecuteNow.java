/*
 * Runs AppUtils.postExecuteNow for one string param and hands its String reply to the listener.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.util.AppUtils;

public class ExecuteNow extends BaseTask<String, Void, String> {

    public ExecuteNow(Context context, ResultCallback... resultListener) {
        super(context, resultListener);
    }

    /**
     * Only params[0] is used; without it the exception becomes a null result.
     */
    @Override
    public String fetchData(String... params) {
        return AppUtils.INSTANCE.postExecuteNow(params[0]);
    }

}

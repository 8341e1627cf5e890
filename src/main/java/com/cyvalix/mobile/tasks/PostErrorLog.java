/*
 * Sends AppUtils.postErrorLog with one string param and reports the String reply through BaseTask.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.util.AppUtils;

public class PostErrorLog extends BaseTask<String, Void, String> {

    public PostErrorLog(Context context, ResultCallback... resultListener) {
        super(context, resultListener);
    }

    /**
     * Only params[0] is posted; an empty call yields null.
     */
    @Override
    public String fetchData(String... params) {
        return AppUtils.INSTANCE.postErrorLog(params[0]);
    }

}

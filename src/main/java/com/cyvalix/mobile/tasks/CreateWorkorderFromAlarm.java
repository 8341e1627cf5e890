/*
 * Posts AppUtils.postCreateWorkorderInAlarm with a numeric first param and a string second one,
 * and returns its String reply.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.util.AppUtils;

public class CreateWorkorderFromAlarm extends BaseTask<String, Void, String> {

    public CreateWorkorderFromAlarm(Context context, ResultCallback... resultListener) {
        super(context, resultListener);
    }

    /**
     * params[0] must parse as a long; otherwise the exception becomes a null result in BaseTask.
     */
    @Override
    public String fetchData(String... params) {
        return AppUtils.INSTANCE.postCreateWorkorderInAlarm(Long.parseLong(params[0]), params[1]);
    }

}

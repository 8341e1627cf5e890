/*
 * Posts a task status update in the background, passing params[0] on and returning the server's
 * reply string.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.util.AppUtils;

/**
 * Posts a task status update to the server.
 */
public class PostTaskStatusTask extends BaseTask<String, Void, String> {

    public PostTaskStatusTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    @Override
    public String fetchData(String... params) {
        return AppUtils.INSTANCE.postTaskStatusUpdate(params[0]);
    }
}

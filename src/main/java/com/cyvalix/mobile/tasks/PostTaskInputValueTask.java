/*
 * Posts a task input value in the background and returns the reply string.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.util.AppUtils;

/**
 * Posts a task input value to the server.
 */
public class PostTaskInputValueTask extends BaseTask<String, Void, String> {

    public PostTaskInputValueTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    @Override
    public String fetchData(String... params) {
        // params[1] is true only for "true" in any letter case; any other text or null gives
        // false.
        return AppUtils.INSTANCE.postTaskInputValue(params[0], Boolean.parseBoolean(params[1]));
    }
}

/*
 * Runs AppUtils.removeWOCost for one string param in the background and hands its String reply to
 * the listener.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.util.AppUtils;

public class RemoveWOCost extends BaseTask<String, Void, String> {

    public RemoveWOCost(Context context, ResultCallback... resultListener) {
        super(context, resultListener);
    }

    /**
     * Uses only params[0]; a missing param gives null via BaseTask.
     */
    @Override
    public String fetchData(String... params){
        return AppUtils.INSTANCE.removeWOCost(params[0]);
    }

}

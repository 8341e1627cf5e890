/*
 * Runs AppUtils.removeWOInventory with two string params and delivers its String reply through
 * BaseTask.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.util.AppUtils;

public class RemoveWOInventory extends BaseTask<String, Void, String> {

    public RemoveWOInventory(Context context, ResultCallback... resultListener) {
        super(context, resultListener);
    }

    /**
     * Both params[0] and params[1] are required; fewer gives a null result.
     */
    @Override
    public String fetchData(String... params) {
        return AppUtils.INSTANCE.removeWOInventory(params[0], params[1]);
    }

}

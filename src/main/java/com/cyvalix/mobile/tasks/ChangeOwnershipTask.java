/*
 * Sends a work order ownership change in the background, passing params[0] on and returning the
 * server's reply string.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.util.AppUtils;

public class ChangeOwnershipTask extends BaseTask<String, Void, String> {

    public ChangeOwnershipTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    @Override
    public String fetchData(String... params) {
        return AppUtils.INSTANCE.workorderChangeOwnership(params[0]);
    }
}

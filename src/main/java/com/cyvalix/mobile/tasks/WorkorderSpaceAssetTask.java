/*
 * Sends a work order's space or asset update in the background, passing params[0] on and returning
 * the reply string.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.util.AppUtils;

public class WorkorderSpaceAssetTask extends BaseTask<String, Void, String> {

    public WorkorderSpaceAssetTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    @Override
    public String fetchData(String... params) {
        return AppUtils.INSTANCE.workorderSpaceAssetUpdate(params[0]);
    }
}

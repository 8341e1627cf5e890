/*
 * Delivers the Boolean from AppUtils.checkMinVersion through BaseTask's callback flow.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.util.AppUtils;

public class CheckMinVersion extends BaseTask<String, Void, Boolean> {

    public CheckMinVersion(Context context, ResultCallback... resultListener) {
        super(context, resultListener);
    }

    /**
     * Params are ignored, so the task can be executed with none.
     */
    @Override
    public Boolean fetchData(String... params) {
        return AppUtils.INSTANCE.checkMinVersion();
    }
}

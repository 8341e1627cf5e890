/*
 * Loads WOStates from AppUtils.getWorkorderStatus in the background and reports them through
 * BaseTask's callback.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.WOStates;
import com.cyvalix.mobile.util.AppUtils;

public class FetchWorkorderStatus extends BaseTask<String, Void, WOStates> {

    public FetchWorkorderStatus(Context context, ResultCallback... resultListener) {
        super(context, resultListener);
    }

    /**
     * Only params[0] is used; an empty call throws, and BaseTask delivers null.
     */
    @Override
    public WOStates fetchData(String... params) {
        return AppUtils.INSTANCE.getWorkorderStatus(params[0]);
    }

}

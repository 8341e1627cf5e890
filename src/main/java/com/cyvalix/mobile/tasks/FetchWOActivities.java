/*
 * Loads a list of WOActivity entries from AppUtils.getWOActivityList in the background and passes
 * it to the listener.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.WOActivity;
import com.cyvalix.mobile.util.AppUtils;

import java.util.List;

public class FetchWOActivities extends BaseTask<String, Void, List<WOActivity>> {

    public FetchWOActivities(Context context, ResultCallback... resultListener) {
        super(context, resultListener);
    }

    /**
     * Reads params[0] and params[1]; fewer than two params leads to a null result.
     */
    @Override
    public List<WOActivity> fetchData(String... params) {
        return AppUtils.INSTANCE.getWOActivityList(params[0], params[1]);
    }

}

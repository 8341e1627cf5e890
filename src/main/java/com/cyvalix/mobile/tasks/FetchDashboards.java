/*
 * Loads the list of Dashboard entries from AppUtils.getDashBoard in the background and delivers it
 * through the listener.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Dashboard;
import com.cyvalix.mobile.util.AppUtils;

import java.util.List;

public class FetchDashboards extends BaseTask<String, Void, List<Dashboard>> {

    public FetchDashboards(Context context, ResultCallback... resultListener) {
        super(context, resultListener);
    }

    /**
     * Params are ignored, so the task can run with none.
     */
    @Override
    public List<Dashboard> fetchData(String... params) {
        return AppUtils.INSTANCE.getDashBoard();
    }

}

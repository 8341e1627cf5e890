/*
 * Fetches a list of WOTool entries from AppUtils.getWOToolsList in the background and passes it to
 * the listener.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.WOTool;
import com.cyvalix.mobile.util.AppUtils;

import java.util.List;

public class FetchWOTools extends BaseTask<String, Void, List<WOTool>> {

    public FetchWOTools(Context context, ResultCallback... resultListener) {
        super(context, resultListener);
    }

    /**
     * Only params[0] is used; without it BaseTask reports null.
     */
    @Override
    public List<WOTool> fetchData(String... params) {
        return AppUtils.INSTANCE.getWOToolsList(params[0]);
    }

}

/*
 * Fetches a string-to-string map from AppUtils.getDashBoardDetails and hands it to the listener
 * after the request.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.util.AppUtils;

import java.util.HashMap;

public class FetchDashboardDetails extends BaseTask<String, Void, HashMap<String, String>> {

    public FetchDashboardDetails(Context context, ResultCallback... resultListener) {
        super(context, resultListener);
    }

    /**
     * Uses only params[0]; a missing param becomes a null result through BaseTask's catch.
     */
    @Override
    public HashMap<String, String> fetchData(String... params) {
        return AppUtils.INSTANCE.getDashBoardDetails(params[0]);
    }

}

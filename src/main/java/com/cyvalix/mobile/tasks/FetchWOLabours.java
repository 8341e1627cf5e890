/*
 * Loads a list of WOLabour entries from AppUtils.getWOLabourList in the background and reports it
 * through the listener.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.WOLabour;
import com.cyvalix.mobile.util.AppUtils;

import java.util.List;

public class FetchWOLabours extends BaseTask<String, Void, List<WOLabour>> {

    public FetchWOLabours(Context context, ResultCallback... resultListener) {
        super(context, resultListener);
    }

    /**
     * Uses only params[0]; a missing param becomes a null result.
     */
    @Override
    public List<WOLabour> fetchData(String... params){
        return AppUtils.INSTANCE.getWOLabourList(params[0]);
    }

}

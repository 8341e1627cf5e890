/*
 * Fetches a list of WOItem entries from AppUtils.getWOItemsList in the background and delivers it
 * to the listener.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.WOItem;
import com.cyvalix.mobile.util.AppUtils;

import java.util.List;

public class FetchWOItems extends BaseTask<String, Void, List<WOItem>> {

    public FetchWOItems(Context context, ResultCallback... resultListener) {
        super(context, resultListener);
    }

    /**
     * Only params[0] is read; an empty call throws, and BaseTask delivers null.
     */
    @Override
    public List<WOItem> fetchData(String... params) {
        return AppUtils.INSTANCE.getWOItemsList(params[0]);
    }

}

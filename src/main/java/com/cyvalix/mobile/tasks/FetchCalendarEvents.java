/*
 * Fetches a list of CalendarEvents from AppUtils.getWorkOrdersCountForPeriod and passes it to the
 * listener.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.CalendarEvents;
import com.cyvalix.mobile.util.AppUtils;

import java.util.List;

public class FetchCalendarEvents extends BaseTask<String, Void, List<CalendarEvents>> {

    public FetchCalendarEvents(Context context, ResultCallback... resultListener) {
        super(context, resultListener);
    }

    /**
     * Passes the whole params array through unchanged, so the meaning and count of the params are
     * decided by getWorkOrdersCountForPeriod.
     */
    @Override
    public List<CalendarEvents> fetchData(String... params) {
        return AppUtils.INSTANCE.getWorkOrdersCountForPeriod(params);
    }

}

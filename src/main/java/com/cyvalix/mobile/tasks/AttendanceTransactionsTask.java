package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.AttendanceTransaction;
import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

public class AttendanceTransactionsTask extends BaseTask<String, Void, List<AttendanceTransaction>> {
    
    Filter filter;
    boolean includeChildren = true;

    public AttendanceTransactionsTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    /**
     * includeChildren is stored with the filter. The filter stays null until this is called.
     */
    public void setFilter(Filter filter, boolean includeChildren) {
        this.filter = filter;
        this.includeChildren = includeChildren;
    }

    @Override
    public List<AttendanceTransaction> fetchData(String... params) throws UnsupportedEncodingException, JSONException {
        // params are ignored. Only the filter from setFilter is sent, built with its includeChildren flag.
        String filterValueParam = JsonParser.INSTANCE.constructListParams(filter, includeChildren);
        return AppUtils.INSTANCE.getAttendanceTransactions(filterValueParam);
    }
}

package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Attendance;
import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.AppUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class AttendanceTask extends BaseTask<String, Void, Attendance> {

    Filter filter;
    boolean includeChildren = true;

    public AttendanceTask(Context context, ResultCallback... callbacks) {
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
    public Attendance fetchData(String... params) throws UnsupportedEncodingException, JSONException {
        // params are ignored. The request depends only on the filter and includeChildren.
        String filterValueParam = JsonParser.INSTANCE.constructListParams(filter, includeChildren);
        return AppUtils.INSTANCE.getAttendance(filterValueParam);
    }
}

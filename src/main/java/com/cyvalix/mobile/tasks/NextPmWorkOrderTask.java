/*
 * Fetches the next scheduled PM work orders through AppUtils.getNextScheduledPMWorkOrder. It
 * passes strings[0], strings[1] parsed as an int, and filter parameters built from the stored
 * Filter and includeAll flag.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

public class NextPmWorkOrderTask extends BaseTask<String, Void, List<Workorder>> {

    private Filter filter;
    private boolean includeAll;

    public NextPmWorkOrderTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    public void setFilter(Filter filter, boolean includeAll) {
        this.filter = filter;
        this.includeAll = includeAll;
    }

    @Override
    public List<Workorder> fetchData(String... strings) throws UnsupportedEncodingException, JSONException {
        // Unlike the module and tenant lists, a null filter is passed straight to
        // constructListParams here instead of being replaced by an empty string.
        String filterParams = JsonParser.INSTANCE.constructListParams(filter, includeAll);
        return AppUtils.INSTANCE.getNextScheduledPMWorkOrder(strings[0], Integer.parseInt(strings[1]), filterParams);
    }
}

package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.BreakTransaction;
import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

public class BreakTransactionsTask extends BaseTask<String, Void, List<BreakTransaction>> {

    Filter filter;
    boolean includeChildren = true;

    public BreakTransactionsTask(Context context, ResultCallback... callbacks) {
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
    public List<BreakTransaction> fetchData(String... params) throws UnsupportedEncodingException, JSONException {

        // params are ignored. Only the filter from setFilter is sent, built with its includeChildren flag.
        String filterValueParam = JsonParser.INSTANCE.constructListParams(filter, includeChildren);
        return AppUtils.INSTANCE.getBreakTransactions(filterValueParam);
    }
}

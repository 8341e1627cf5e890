/*
 * Loads tenants through AppUtils.getTenantsList. It passes params[0] and params[1] parsed as
 * integers, filter parameters and an optional search query, with filter and query supplied by
 * setters before execution.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.modelClasses.Tenant;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

public class TenantsListTask extends BaseTask<String, Void, List<Tenant>> {

    private Filter filter;
    private boolean includeArchived;
    private String query;

    public TenantsListTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    public void setFilter(Filter filter, boolean includeArchived) {
        this.filter = filter;
        this.includeArchived = includeArchived;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public List<Tenant> fetchData(String... params) throws UnsupportedEncodingException, JSONException {
        // A missing filter becomes an empty parameter string. Non-numeric params[0] or params[1]
        // throws NumberFormatException, and query stays null unless setQuery was called.
        String filterParams = (filter != null) ? JsonParser.INSTANCE.constructListParams(filter, includeArchived) : "";
        return AppUtils.INSTANCE.getTenantsList(Integer.parseInt(params[0]), Integer.parseInt(params[1]), filterParams, query);
    }
}

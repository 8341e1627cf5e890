/*
 * Loads records for a module through AppUtils.getListForModule. strings[0] names the module, and
 * strings[1] and strings[2] are parsed as integers. These are passed on with filter parameters and
 * a search query, both set through setters before execution.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.modelClasses.ModuleData;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

public class ModuleDataListTask extends BaseTask<String, Void, List<ModuleData>> {


    private Filter filter;
    private boolean includeArchived;

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Stays null unless setQuery is called, and is passed on unchanged either way.
     */
    private String query;

    public ModuleDataListTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    public void setFilter(Filter filter, boolean includeArchived) {
        this.filter = filter;
        this.includeArchived = includeArchived;
    }

    @Override
    public List<ModuleData> fetchData(String... strings) throws UnsupportedEncodingException, JSONException {
        // Without a filter the parameter string is empty rather than null. A non-numeric
        // strings[1] or strings[2] throws NumberFormatException.
        String filterParams = (filter != null) ? JsonParser.INSTANCE.constructListParams(filter, includeArchived) : "";
        return AppUtils.INSTANCE.getListForModule(strings[0], Integer.parseInt(strings[1]), Integer.parseInt(strings[2]), filterParams, query);
    }
}

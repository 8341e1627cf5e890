/*
 * Background loader for a list of assets. setSearchText and setFilter store the query state, and
 * fetchData sends both a search parameter and a filter parameter, so one does not replace the
 * other.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.modelClasses.ResAssets;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

/**
 * Handles loading up a list of assets
 */

public class AssetsListTask extends BaseTask<String, Void, List<ResAssets>> {

    String searchText;
    private Filter filter;
    /**
     * Filter params include children unless setFilter says otherwise.
     */
    private boolean includeChildren = true;

    public AssetsListTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    /**
     * includeChildren is stored and used when building the filter params.
     */
    public void setFilter(Filter filter, boolean includeChildren) {
        this.filter = filter;
        this.includeChildren = includeChildren;
    }

    @Override
    public List<ResAssets> fetchData(String... params) throws UnsupportedEncodingException, JSONException {

        // The filter parameter is built even when setFilter was never called, using a null filter
        // and includeChildren true.
        String filterValueParam = JsonParser.INSTANCE.constructListParams(filter, includeChildren);
        String searchQueryParam = JsonParser.INSTANCE.constructListParams(this.searchText);
        // params[0] is parsed as an int and params[1] must name a Constants.LoadMode constant; a
        // bad value throws an unchecked exception.
        return AppUtils.INSTANCE.getAssetsList(Integer.parseInt(params[0]), Constants.LoadMode.valueOf(params[1]), searchQueryParam, filterValueParam);
    }
}

/*
 * Background loader for a list of spaces. The constructor fixes includeChildren, setSearchText and
 * setFilter store the query state, and fetchData sends the search and filter parameters along with
 * three values read from params.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.modelClasses.ResSpace;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

public class SpacesListTask extends BaseTask<String, Void, List<ResSpace>> {

    private Filter filter;
    boolean includeChildren;
    String searchText;

    public SpacesListTask(Context context, boolean includeChildren, ResultCallback... callbacks) {
        super(context, callbacks);
        this.includeChildren = includeChildren;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setFilter(Filter filter, boolean includeChildren) {
        this.filter = filter;
    }

    @Override
    public List<ResSpace> fetchData(String... params) throws UnsupportedEncodingException, JSONException {
        // Filter params are always built with children included; the constructor's includeChildren
        // is passed separately below.
        String filterValueParam = JsonParser.INSTANCE.constructListParams(filter, true);
        String searchQueryParam = JsonParser.INSTANCE.constructListParams(searchText);
        // params[0] parses as an int, params[1] must name a Constants.LoadMode constant and
        // params[2] parses as a long; a malformed value throws an unchecked exception.
        return AppUtils.INSTANCE.getSpacesList(Integer.parseInt(params[0]), Constants.LoadMode.valueOf(params[1]), searchQueryParam, includeChildren, Long.parseLong(params[2]), filterValueParam);
    }
}

/*
 * Background loader for an asset list. setSearchText and setLocationFilter store the query state
 * before execution, and fetchData sends params[0], params[1] as an int and params[2] as a
 * Constants.LoadMode name together with one filter parameter.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Asset;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Handles loading up an asset list
 */
public class AssetListTask extends BaseTask<String, Void, List<Asset>> {

    boolean includeChildren = false;
    private String searchText;
    private String locationFilter;

    public AssetListTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    /**
     * Passing an empty or null id means fetchData sends the search text in its place.
     */
    public void setLocationFilter(String locationFilterId, boolean includeChildren) {
        this.locationFilter = locationFilterId;
        this.includeChildren = includeChildren;
    }

    @Override
    public List<Asset> fetchData(String... params) throws UnsupportedEncodingException {

        String searchQueryParam = JsonParser.INSTANCE.constructListParams(searchText);
        // A non-empty location filter wins: its params, built with includeChildren, are sent and
        // the search text is dropped. With searchText "pump" and locationFilter "12", only the
        // location params go out.
        String locationFilterParam = !AppUtils.INSTANCE.isEmptyString(locationFilter) ? JsonParser.INSTANCE.constructListParams(locationFilter, includeChildren) : searchQueryParam;
        return AppUtils.INSTANCE.getAssetList(params[0], Integer.parseInt(params[1]), Constants.LoadMode.valueOf(params[2]), locationFilterParam);
    }
}

/*
 * Loads rotating assets. It builds filter parameters from the stored Filter with
 * JsonParser.constructListParams and passes them to AppUtils.getRotatingAssets; the string
 * arguments are unused.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Asset;
import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

public class RotatingAssetsTask extends BaseTask<String, Void, List<Asset>> {

    /**
     * Assigned by setFilter, which keeps only the filter and not its boolean argument.
     */
    private Filter filter;

    public RotatingAssetsTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    public void setFilter(Filter filter, boolean includeAll) {
        this.filter = filter;
    }

    @Override
    public List<Asset> fetchData(String... params) throws UnsupportedEncodingException, JSONException {
        // The second argument is fixed at true, so the flag given to setFilter has no effect on
        // the request.
        String filterParams = JsonParser.INSTANCE.constructListParams(filter, true);
        return AppUtils.INSTANCE.getRotatingAssets(filterParams);
    }
}

/*
 * Loads the item inventory list. It builds query parameters from a Filter with
 * JsonParser.constructListParams and passes them to AppUtils.getItemInventory; string arguments
 * are ignored.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.modelClasses.Item;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;

public class ItemInventoryTask extends BaseTask<String,Void,List<Item>> {

    /**
     * Set through setFilter before execution; fetchData passes it on as is, even if it is still
     * null.
     */
    private Filter filter;

    public ItemInventoryTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    public void setFilter(Filter filter, boolean includeAll) {
        this.filter = filter;
    }

    @Override
    public List<Item> fetchData(String... strings) throws UnsupportedEncodingException, JSONException {
        // The second argument is always true here, whatever flag was given to setFilter.
        String filterParams = JsonParser.INSTANCE.constructListParams(filter, true);
        return AppUtils.INSTANCE.getItemInventory(filterParams);
    }
}

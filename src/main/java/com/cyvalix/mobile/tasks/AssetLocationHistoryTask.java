/*
 * Loads an asset's location history in the background, with params[0] passed on as the asset
 * reference.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.GeoLocationActivity;
import com.cyvalix.mobile.util.AppUtils;

import java.util.List;

/**
 * Handles loading up the location history of an asset
 */
public class AssetLocationHistoryTask extends BaseTask<String, Void, List<GeoLocationActivity>> {

    public AssetLocationHistoryTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    @Override
    public List<GeoLocationActivity> fetchData(String... params) {
        // Execution needs at least one param, or indexing throws ArrayIndexOutOfBoundsException.
        return AppUtils.INSTANCE.getAssetLocationHistory(params[0]);
    }
}

/*
 * Loads an asset's downtime metrics in the background from the single value in params[0].
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.DowntimeMetrics;
import com.cyvalix.mobile.util.AppUtils;

/**
 * Fetch the downtime metrics of an asset.
 */
public class AssetMtbfTask extends BaseTask<String, Void, DowntimeMetrics> {

    public AssetMtbfTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    @Override
    public DowntimeMetrics fetchData(String... params) {
        // Requires at least one param; extra params are ignored.
        return AppUtils.INSTANCE.getAssetMTBF(params[0]);
    }
}

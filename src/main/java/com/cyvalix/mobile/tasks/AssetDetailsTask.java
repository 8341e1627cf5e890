/*
 * Loads one Asset by passing the first string argument to AppUtils.getAssetDetails.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Asset;
import com.cyvalix.mobile.util.AppUtils;

public class AssetDetailsTask extends BaseTask<String,Void,Asset>
{
    public AssetDetailsTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    @Override
    public Asset fetchData(String... strings) {
        // Executing without arguments throws ArrayIndexOutOfBoundsException.
        return AppUtils.INSTANCE.getAssetDetails(strings[0]);
    }
}

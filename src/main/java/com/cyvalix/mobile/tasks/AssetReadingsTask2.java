/*
 * Fetches the readings list for an asset through AppUtils.getReadingsForAsset, passing the first
 * two string arguments in order. With fewer than two arguments it throws
 * ArrayIndexOutOfBoundsException.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.AssetReading;
import com.cyvalix.mobile.util.AppUtils;

import java.util.List;

public class AssetReadingsTask2 extends BaseTask<String, Void, List<AssetReading>> {

    public AssetReadingsTask2(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    @Override
    public List<AssetReading> fetchData(String... params) {
        return AppUtils.INSTANCE.getReadingsForAsset(params[0], params[1]);
    }
}

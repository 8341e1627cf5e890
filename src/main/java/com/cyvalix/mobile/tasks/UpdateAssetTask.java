/*
 * Updates an asset by passing the first string argument to AppUtils.updateAsset and returning the
 * string result.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.util.AppUtils;

public class UpdateAssetTask extends BaseTask<String,Void,String>
{
    public UpdateAssetTask(Context context, ResultCallback... callbacks)
    {
        super(context, callbacks);
    }

    @Override
    public String fetchData(String... strings) {
        return AppUtils.INSTANCE.updateAsset(strings[0]);
    }
}

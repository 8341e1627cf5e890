/*
 * Fetches the store rooms for the first string argument through AppUtils.getStoresList and returns
 * the list unchanged.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.StoreRoom;
import com.cyvalix.mobile.util.AppUtils;

import java.util.List;

public class StoresListTask extends BaseTask<String, Void, List<StoreRoom>>
{
    public StoresListTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    @Override
    public List<StoreRoom> fetchData(String... strings) {
        return AppUtils.INSTANCE.getStoresList(strings[0]);
    }
}

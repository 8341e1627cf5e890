/*
 * Hands the first string argument to AppUtils.addUpdateWOItems to add or update work order items,
 * and returns the resulting string.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.util.AppUtils;

public class AddUpdateWoItemsTask extends BaseTask<String, Void, String> {
    public AddUpdateWoItemsTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    @Override
    public String fetchData(String... strings) {
        return AppUtils.INSTANCE.addUpdateWOItems(strings[0]);
    }
}

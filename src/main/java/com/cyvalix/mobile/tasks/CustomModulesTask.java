/*
 * Loads the list of custom modules in the background; the params given to execute play no part in
 * the request.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.util.AppUtils;

import java.util.List;

public class CustomModulesTask extends BaseTask<String, Void, List<com.cyvalix.mobile.modelClasses.Module>> {

    public CustomModulesTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    @Override
    public List<com.cyvalix.mobile.modelClasses.Module> fetchData(String... params) {
        return AppUtils.INSTANCE.getCustomModulesList();
    }
}

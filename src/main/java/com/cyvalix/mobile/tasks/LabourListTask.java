/*
 * Fetches the labour list for the first string argument through AppUtils.getLabourList and returns
 * it unchanged.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Labour;
import com.cyvalix.mobile.util.AppUtils;

import java.util.List;

public class LabourListTask extends BaseTask<String, Void, List<Labour>> {
    public LabourListTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    @Override
    public List<Labour> fetchData(String... strings) {
        return AppUtils.INSTANCE.getLabourList(strings[0]);
    }
}

/*
 * Fetches the PM resources for one id through AppUtils.getMultiPMResources. params[0] is parsed as
 * a long, so a non-numeric value throws NumberFormatException.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.PMResource;
import com.cyvalix.mobile.util.AppUtils;

import java.util.List;

public class PmResourcesTask extends BaseTask<String, Void, List<PMResource>> {
    public PmResourcesTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    @Override
    public List<PMResource> fetchData(String... params) {
        return AppUtils.INSTANCE.getMultiPMResources(Long.parseLong(params[0]));
    }
}

/*
 * Loads a list of CustomDataFields from AppUtils.getCustomFields in the background and reports it
 * through BaseTask's callback.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.CustomDataFields;
import com.cyvalix.mobile.util.AppUtils;

import java.util.List;

public class FetchCustomFields extends BaseTask<String, Void, List<CustomDataFields>> {

    public FetchCustomFields(Context context, ResultCallback... resultListener) {
        super(context, resultListener);
    }

    /**
     * Only params[0] is read; an empty call throws, and BaseTask delivers null.
     */
    @Override
    public List<CustomDataFields> fetchData(String... params) {
        return AppUtils.INSTANCE.getCustomFields(params[0]);
    }

}

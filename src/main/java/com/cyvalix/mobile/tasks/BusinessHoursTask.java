/*
 * Loads the business hour types in the background; any params passed to execute are ignored.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.BusinessHourType;
import com.cyvalix.mobile.util.AppUtils;

import java.util.List;

public class BusinessHoursTask extends BaseTask<String, Void, List<BusinessHourType>> {

    public BusinessHoursTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    @Override
    public List<BusinessHourType> fetchData(String... params) {
        return AppUtils.INSTANCE.getBusinessHours();
    }
}

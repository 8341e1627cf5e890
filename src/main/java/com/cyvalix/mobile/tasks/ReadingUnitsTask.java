/*
 * Fetches the reading units list through AppUtils.getReadingUnits. It takes no input, so string
 * arguments given at execution are ignored.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.ReadingUnits;
import com.cyvalix.mobile.util.AppUtils;

import java.util.List;

/**
 * Fetches the reading units
 *
 * */

public class ReadingUnitsTask extends BaseTask<String,Void,List<ReadingUnits>> {
    public ReadingUnitsTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    @Override
    public List<ReadingUnits> fetchData(String... strings) {
        return AppUtils.INSTANCE.getReadingUnits();
    }
}

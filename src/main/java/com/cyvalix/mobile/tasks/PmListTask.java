/*
 * Fetches planned maintenance records through AppUtils.getPmList using strings[0] and strings[1]
 * parsed as an int.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.PlannedMaintenance;
import com.cyvalix.mobile.util.AppUtils;

import java.util.List;

//------------------------------------------------------------------------Get Pm list------------------------------------------------------------------------

public class PmListTask extends BaseTask<String, Void, List<PlannedMaintenance>> {
    public PmListTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    @Override
    public List<PlannedMaintenance> fetchData(String... strings) {
        // Fewer than two arguments returns null instead of throwing; strings[1] must still parse
        // as an int or NumberFormatException is thrown.
        if (strings.length < 2) {
            return null;
        }
        return AppUtils.INSTANCE.getPmList(strings[0], Integer.parseInt(strings[1]));
    }
}

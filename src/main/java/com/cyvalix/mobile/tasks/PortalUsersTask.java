/*
 * Fetches the portal users list through AppUtils.getPortalUsers. It takes no input, so any string
 * arguments passed at execution are ignored.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.PortalUser;
import com.cyvalix.mobile.util.AppUtils;

import java.util.List;

/**
 * Fetches portal users list
 *
 * */

public class PortalUsersTask extends BaseTask<String, Void, List<PortalUser>> {
    public PortalUsersTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    @Override
    public List<PortalUser> fetchData(String... strings) {
        return AppUtils.INSTANCE.getPortalUsers();
    }
}

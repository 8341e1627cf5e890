/*
 * Runs the account API lookup for an activity and returns its Integer result. The activity is
 * stored at construction because fetchData ignores its string arguments and passes only the
 * activity to AppUtils.
 */
package com.cyvalix.mobile.tasks;

import android.app.Activity;
import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.util.AppUtils;

public class AccountApiTask extends BaseTask<String,Void,Integer> {

    Activity activity;

    public AccountApiTask(Context context,Activity activity, ResultCallback... callbacks) {
        super(context, callbacks);
        this.activity = activity;
    }

    @Override
    public Integer fetchData(String... strings) {
        return AppUtils.INSTANCE.getAccountApi(activity);
    }
}

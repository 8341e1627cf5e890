/*
 * Calls AppUtils.logoutUser with one string param in the background and passes its String reply to
 * the listener.
 */
package com.cyvalix.mobile.tasks;

import android.app.Activity;
import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.util.AppUtils;

public class LogoutUser extends BaseTask<String, Void, String> {

    Activity activity;

    public LogoutUser(Context context, ResultCallback... resultListener) {
        super(context, resultListener);
        this.activity = activity;
    }

    /**
     * Only params[0] is read; without it the exception becomes a null result.
     */
    @Override
    public String fetchData(String... params) {
        return AppUtils.INSTANCE.logoutUser(params[0]);
    }

}

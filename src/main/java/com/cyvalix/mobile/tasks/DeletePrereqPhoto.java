/*
 * Runs AppUtils.deletePrereqPhoto for one string param and passes its String reply to the
 * listener.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.util.AppUtils;

public class DeletePrereqPhoto extends BaseTask<String, Void, String> {

    public DeletePrereqPhoto(Context context, ResultCallback... resultListener) {
        super(context, resultListener);
    }

    /**
     * Only params[0] is read; an empty call throws, which BaseTask reports as null.
     */
    @Override
    public String fetchData(String... params) {
        return AppUtils.INSTANCE.deletePrereqPhoto(params[0]);
    }

}

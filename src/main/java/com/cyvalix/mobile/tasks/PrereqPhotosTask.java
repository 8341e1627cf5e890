/*
 * Fetches the pre-requisite photo list for the id or key in strings[0] through
 * AppUtils.getPrereqPhotosList and returns it unchanged.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.PrereqPhoto;
import com.cyvalix.mobile.util.AppUtils;

import java.util.List;

/**
 * Fetches pre-requisite photos
 *
 * */

public class PrereqPhotosTask extends BaseTask<String, Void, List<PrereqPhoto>> {
    public PrereqPhotosTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    @Override
    public List<PrereqPhoto> fetchData(String... strings) {
        return AppUtils.INSTANCE.getPrereqPhotosList(strings[0]);
    }
}

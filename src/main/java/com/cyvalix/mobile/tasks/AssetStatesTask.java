/*
 * Loads the list of asset states in the background; whatever params are passed to execute are
 * ignored.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.AssetState;
import com.cyvalix.mobile.util.AppUtils;

import java.util.List;

/**
 * Handles loading up asset states
 */
public class AssetStatesTask extends BaseTask<String, Void, List<AssetState>> {

    public AssetStatesTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    @Override
    public List<AssetState> fetchData(String... params) {
        return AppUtils.INSTANCE.getAssetStates();
    }
}

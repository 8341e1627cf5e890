/*
 * Loads the asset matching a scanned QR code in the background, with the scanned value in
 * params[0].
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Asset;
import com.cyvalix.mobile.util.AppUtils;

/**
 * Fetch asset data based on the qr code scanned
 */
public class ScannedQrAssetTask extends BaseTask<String, Void, Asset> {

    public ScannedQrAssetTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    @Override
    public Asset fetchData(String... params) {
        // Requires at least one param; an empty call throws ArrayIndexOutOfBoundsException.
        return AppUtils.INSTANCE.getScannedQrAsset(params[0]);
    }
}

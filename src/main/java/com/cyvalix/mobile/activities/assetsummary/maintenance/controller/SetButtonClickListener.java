/*
 * Handles the set and cancel buttons of an asset command dialog. Both buttons close the dialog
 * first. Set then has the activity build a payload from the reading's asset id, the reading field
 * id and the entered control value, logs that payload and passes it to the activity to send.
 */
package com.cyvalix.mobile.activities.assetsummary.maintenance.controller;

import android.app.Dialog;
import android.util.Log;

import com.cyvalix.mobile.activities.assetreadings2.AssetCommandDialogView;
import com.cyvalix.mobile.modelClasses.AssetReading;

class SetButtonClickListener implements AssetCommandDialogView.Listener {
    final AssetCommandSetActivity activity;
    final Dialog dialog;

    SetButtonClickListener(AssetCommandSetActivity activity,Dialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSet(AssetReading reading, String controlValue) {
        dialog.dismiss();
        String payload = activity.buildPayload(reading.getAssetId(), reading.getReadingFldId(), controlValue);
        Log.e(activity.TAG, "setBtnClicked: " + payload);
        activity.sendCommand(payload);    }

    @Override
    public void onCancel() {
        dialog.dismiss();

    }
}

/*
 * Result callback that keeps the edit activity it was built with; onStart and onResult take no
 * action on the string they receive.
 */
package com.cyvalix.mobile.activities;

import com.cyvalix.mobile.callbacks.ResultCallback;

class CustomAssetEditListener implements ResultCallback<String> {

    final CustomAssetEditActivity activity;

    CustomAssetEditListener(CustomAssetEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(String result) {

    }
}

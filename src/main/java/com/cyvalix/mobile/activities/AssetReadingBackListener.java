/*
 * Click listener that turns a click on its view into the activity's onBackPressed, the same call
 * the system back button makes.
 */
package com.cyvalix.mobile.activities;

import android.view.View;

class AssetReadingBackListener implements View.OnClickListener {

    final AssetReadingActivity activity;

    AssetReadingBackListener(AssetReadingActivity assetReadingActivity) {
        this.activity = assetReadingActivity;
    }

    @Override
    public void onClick(View v) {
       activity.onBackPressed();
    }
}

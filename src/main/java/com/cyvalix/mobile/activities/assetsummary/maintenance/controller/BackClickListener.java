/*
 * Toolbar navigation listener that sends AssetCommandSetActivity back, as if the system back
 * button had been pressed.
 */
package com.cyvalix.mobile.activities.assetsummary.maintenance.controller;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final AssetCommandSetActivity activity;

    BackClickListener(AssetCommandSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}

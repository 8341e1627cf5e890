/*
 * Back-button click handler for the asset location history screen. A click runs that screen's own
 * back-press handling, just as the system back key would.
 */
package com.cyvalix.mobile.activities;

import android.view.View;

class AssetLocationHistoryBackClickListener implements View.OnClickListener {
    final AssetLocationHistory history;

    AssetLocationHistoryBackClickListener(AssetLocationHistory history) {
        this.history = history;
    }

    @Override
    public void onClick(View v) {
        history.onBackPressed();
    }
}

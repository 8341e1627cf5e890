/*
 * Click listener that forwards any click on its view to the analytics screen's back handling, so
 * that view acts as a back button.
 */
package com.cyvalix.mobile.activities;

import android.view.View;

class AssetReadingAnalyticsBackListener implements View.OnClickListener {

    final AssetReadingAnalytics analytics;

    AssetReadingAnalyticsBackListener(AssetReadingAnalytics assetReadingAnalytics) {
        this.analytics = assetReadingAnalytics;
    }

    @Override
    public void onClick(View v) {
        analytics.onBackPressed();
    }
}

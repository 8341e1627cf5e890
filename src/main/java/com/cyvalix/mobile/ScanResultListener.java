/*
 * Starts the asset summary for a scan result, flagged as coming from the scanner and carrying the
 * scanned text and the activity's currentLocation; both callbacks then go back.
 */
package com.cyvalix.mobile;

import android.content.Intent;

import com.cyvalix.mobile.activities.assetsummary.controller.AssetSummaryActivity;
import com.cyvalix.mobile.interfaces.ScanListener;

/**
 * Opens the scanned asset's summary, with the location taken before the scan, and leaves the
 * scanner.
 */
class ScanResultListener implements ScanListener {
    final Main2Activity activity;

    ScanResultListener(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanResult(String scanResult) {
        Intent intent = new Intent(activity, AssetSummaryActivity.class);
        intent.putExtra(AssetSummaryActivity.IS_FROM_SCANNER_KEY, true);
        intent.putExtra("scannedText", scanResult);
        intent.putExtra("latLng", activity.currentLocation);
        activity.startActivity(intent);
        // Going back after starting the summary takes the scanner screen off the stack.
        activity.onBackPressed();
    }

    @Override
    public void onClose() {
        activity.onBackPressed();
    }
}

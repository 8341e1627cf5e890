/*
 * Receives the QR scanner's outcome. A scan returns the text to the caller with RESULT_OK, while
 * closing ends the screen without setting a result here.
 */
package com.cyvalix.mobile.activities;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.cyvalix.mobile.interfaces.ScanListener;

class QrScanListener implements ScanListener {

    final ScanQRCodeActivity activity;

    QrScanListener(ScanQRCodeActivity scanQRCodeActivity) {
        this.activity = scanQRCodeActivity;
    }


    @Override
    public void onScanResult(String result) {
        Log.d(activity.tag, "Got the scan results" + result);
        Intent intent = new Intent();
        // The same scanned text is returned under both scannedText and assetId.
        intent.putExtra("scannedText", result);
        intent.putExtra("assetId", result);
        activity.setResult(Activity.RESULT_OK, intent);

        // stopCamera is called before finish on both the result path and the close path.
        activity.scannerView.stopCamera();
        activity.finish();
    }

    @Override
    public void onClose() {
        // Close the activity
        activity.scannerView.stopCamera();
        activity.finish();
    }
}

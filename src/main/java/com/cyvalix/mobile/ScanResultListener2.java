/*
 * Turns a finished scan into an attendance check-in request for the signed-in user and sends it
 * through Main2Activity.checkIn. Closing the scanner navigates back.
 */
package com.cyvalix.mobile;

import android.util.Log;

import com.cyvalix.mobile.interfaces.ScanListener;
import com.cyvalix.mobile.util.AppDelegate;

import org.json.JSONException;
import org.json.JSONObject;

class ScanResultListener2 implements ScanListener {
    final Main2Activity activity;

    ScanResultListener2(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanResult(String scanResult) {
        Log.e("attscanresult", scanResult);
        JSONObject requestMain = new JSONObject();

        JSONObject attendanceTransaction = new JSONObject();

        try {
            JSONObject user = new JSONObject();
            // The transaction is the signed-in user's; the scanned text is not sent.
            user.put("ouid", new JSONObject(String.valueOf(AppDelegate.instance.getValue("currentuser"))).optLong("ouid"));

            // transactionType and sourceType are fixed values, the same for every scan.
            attendanceTransaction.put("transactionType", 1);
            attendanceTransaction.put("sourceType", 2);
            // The device clock at the moment of the scan, in epoch milliseconds.
            attendanceTransaction.put("transactionTime", System.currentTimeMillis());
            attendanceTransaction.put("user", user);

            requestMain.put("attendanceTransaction", attendanceTransaction);
            // A JSON failure reports the error and sends nothing, so no check-in happens.
            activity.checkIn(requestMain.toString());
        }
        catch (JSONException e) {
            activity.reportError(activity.utils.createErrorData(ScanResultListener2.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }
    }

    @Override
    public void onClose() {
        // Closing the scanner navigates back in the activity without sending anything.
        activity.onBackPressed();
    }
}

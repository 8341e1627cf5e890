/*
 * Receives the answer to LocationHelper.checkLocationSettings() and turns it into calls on the
 * helper's LocationCallback, reading the helper's package-private tag, activity and listener
 * fields. When the settings are satisfied, this is reported directly. When they can be resolved, a
 * system dialog opens. When they cannot be fixed, the location is reported as unavailable.
 */
package com.cyvalix.mobile.util;

import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

class SettingsResultCallback implements ResultCallback<LocationSettingsResult> {
    final LocationHelper outer;

    SettingsResultCallback(LocationHelper locationHelper) {
        outer = locationHelper;
    }

    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {

        final Status status = locationSettingsResult.getStatus();

        // Only these three codes are handled; any other status code ends the method without
        // notifying the listener.
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                Log.d(outer.tag, "All location settings are satisfied.");
                outer.locationListener.onLocationSettingsSatisfied();
                break;

            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                Log.i(outer.tag, "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");

                // The dialog's outcome comes back to the activity's onActivityResult with request
                // code 9001, not to this class.
                try {
                    // Show the dialog by calling startResolutionForResult()
                    status.startResolutionForResult(outer.activity, 9001);
                } catch (IntentSender.SendIntentException e) {
                    // When the dialog cannot be launched, the listener is told the location is
                    // unavailable.
                    Log.i(outer.tag, "PendingIntent unable to execute request.");
                    outer.locationListener.onLocationUnavailable();
                }
                break;

            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Log.i(outer.tag, "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                outer.locationListener.onLocationUnavailable();
                break;
        }
    }
}

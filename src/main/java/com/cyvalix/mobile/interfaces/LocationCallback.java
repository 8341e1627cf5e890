package com.cyvalix.mobile.interfaces;

import android.location.Location;

/**
 * Told by util/LocationHelper about the device location.
 */
public interface LocationCallback {

    void onLocationUpdated(Location location);

    void onLocationUnavailable();

    void onLocationSettingsSatisfied();
}

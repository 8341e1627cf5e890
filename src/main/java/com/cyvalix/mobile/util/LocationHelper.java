/*
 * Wraps a Google Play services location client for one activity and reports results through a
 * LocationCallback. buildGoogleApiClient() must run before connect() or checkLocationSettings(),
 * since both use the client and request it creates. Connecting is asynchronous: onConnected starts
 * the settings check, stores the last known position and requests updates, which are forwarded to
 * the callback until disconnect() removes them.
 */
package com.cyvalix.mobile.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.cyvalix.mobile.interfaces.LocationCallback;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;

@SuppressWarnings("FieldCanBeLocal")
public class LocationHelper {

    final String tag = LocationHelper.class.getSimpleName();

    Activity activity;
    LocationCallback locationListener;
    LocationCallbacks connectionCallbacks;

    GoogleApiClient googleApiClient;
    LocationRequest locationRequest;
    String lastLocationText;

    public LocationHelper(Activity activity, LocationCallback locationListener) {
        this.activity = activity;
        this.locationListener = locationListener;
    }

    /**
     * Does nothing unless a client exists and is connected, so a call before
     * buildGoogleApiClient() or a second call is harmless; updates are removed with the same
     * listener object that onConnected registered.
     */
    public void disconnect() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, connectionCallbacks);
            googleApiClient.disconnect();
            Log.d(tag, "googleApi disconnected ");
        }
    }

    /**
     * Asks whether device settings can meet locationRequest; setAlwaysShow(true) asks for the
     * enable-location dialog to be shown, and the outcome is handled by SettingsResultCallback.
     */
    public void checkLocationSettings() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();

        builder.addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        // Check if the current location settings are satisfied
        LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build()).setResultCallback(new SettingsResultCallback(this));

    }

    public void buildGoogleApiClient() {
        // Create an instance of GoogleAPIClient.
        connectionCallbacks = new LocationCallbacks();
        GoogleApiClient.Builder apiClient = new GoogleApiClient.Builder(activity);
        apiClient.addApi(LocationServices.API);
        // One LocationCallbacks instance already implements both interfaces, so it handles
        // connection, failure and location events.
        apiClient.addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) connectionCallbacks);
        apiClient.addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) connectionCallbacks);

        googleApiClient = apiClient.build();

        // Create the LocationRequest object
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Updates are requested every 5000 ms, but may arrive as often as every 1000 ms.
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(1000);
    }

    public void connect() {
        googleApiClient.connect();
    }

    /**
     * True if either fine or coarse location is granted, so coarse alone is enough.
     */
    public static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    class LocationCallbacks implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            locationListener.onLocationUnavailable();
        }

        @SuppressWarnings("MissingPermission")
        @Override
        public void onConnected(Bundle bundle) {
            // Runs before the permission test, so the settings result is reported even when no
            // updates are requested.
            checkLocationSettings();

            if (hasLocationPermission(activity)) {
                Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                if (location != null) {
                    // Stored as "latitude,longitude", e.g. "52.5,13.4"; a null last location
                    // leaves the previous text unchanged.
                    lastLocationText = location.getLatitude() + "," + location.getLongitude();
                    Log.d(tag, "onConnected ********* Got the location as " + lastLocationText);
                }

                // Registers this same object as the listener, so onLocationChanged receives each
                // update.
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
            }
        }

        @Override
        public void onConnectionSuspended(int i) {
        }

        @Override
        public void onLocationChanged(Location location) {
            locationListener.onLocationUpdated(location);
        }
    }
}

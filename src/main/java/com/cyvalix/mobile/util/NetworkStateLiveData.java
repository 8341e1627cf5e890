/*
 * Exposes whether the device has network connectivity as LiveData<Boolean>, and listens for
 * changes only while it has active observers. On API 21 and above a NetworkCallback posts true
 * when a network becomes available and false when one is lost. Below that, a broadcast receiver
 * for CONNECTIVITY_ACTION re-reads the active network. Each time it becomes active it first sets
 * the current state from getActiveNetworkInfo and then registers its listener, which onInactive
 * unregisters again.
 */
package com.cyvalix.mobile.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.lifecycle.LiveData;

public class NetworkStateLiveData extends LiveData<Boolean> {
    private ConnectivityManager connectivityManager;
    private LegacyNetworkReceiver receiver;
    private Context context;

    /**
     * Set only on API 21 and above; below that, receiver is set instead, so exactly one of the two
     * is in use.
     */
    private ConnectivityManager.NetworkCallback networkCallback = null;


    public NetworkStateLiveData(Context context) {
        this.context = context;
        connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            networkCallback = new ModernNetworkCallback(this);
        } else {
            receiver = new LegacyNetworkReceiver();
        }

    }

    private void updateConnectionState() {
        if(connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // Both connected and still connecting count as true, and no active network gives
            // false; if the system service was null, no value is set. setValue needs the main
            // thread, which holds for onActive and for receiver broadcasts.
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                setValue(true);
            }else{
                setValue(false);
            }
        }
    }

    @Override
    protected void onActive() {
        super.onActive();
        updateConnectionState();
        // API 24 and above follow the system default network; API 21 to 23 instead listen to any
        // network with cellular or Wi-Fi transport.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            NetworkRequest.Builder builder = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI);

            connectivityManager.registerNetworkCallback(builder.build(), networkCallback);
        } else {
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    protected void onInactive() {
        super.onInactive();

        // Unregisters the same object that onActive registered, so the version branches here must
        // stay in step with those in onActive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } else {
            context.unregisterReceiver(receiver);
        }
    }

    class LegacyNetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                updateConnectionState();
            }
        }
    }

    class ModernNetworkCallback extends ConnectivityManager.NetworkCallback {

        private NetworkStateLiveData owner;

        public ModernNetworkCallback(NetworkStateLiveData owner) {
            this.owner = owner;
        }

        @Override
        public void onAvailable(Network network) {
            if (network != null) {
                // postValue is used because network callbacks arrive on a ConnectivityManager
                // thread, where setValue would throw.
                owner.postValue(true);
            }
        }

        @Override
        public void onLost(Network network) {
            // Reports false as soon as a tracked network is lost; the value is not checked against
            // other networks that may still be connected.
            owner.postValue(false);
        }
    }

}

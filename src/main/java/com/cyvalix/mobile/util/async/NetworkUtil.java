/*
 * Reports whether any network is in the CONNECTED state, either to a listener or as a return
 * value. Both methods treat a missing ConnectivityManager as connected, and checkConnectivity
 * calls the listener synchronously on the caller's thread.
 */
package com.cyvalix.mobile.util.async;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    public static void checkConnectivity(Context context, ConnectivityListener listener) {
        boolean isConnected = true; // If unable to check connectivity, consider it connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // A null array leaves isConnected true, and so does an empty one, since false is set
            // only when there is at least one entry. For example, two entries with neither
            // CONNECTED give false, and if the second one is CONNECTED the loop stops there with
            // true.
            NetworkInfo[] infoArray = connectivityManager.getAllNetworkInfo();
            if (infoArray != null) {
                if (infoArray.length > 0) {
                    isConnected = false;
                }
                for (NetworkInfo info : infoArray) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        isConnected = true;
                        break;
                    }
                }
            }
        }

        listener.onConnectivityChecked(isConnected);
    }

    public static boolean isConnected(Context context) {
        boolean isConnected = true; // If unable to check connectivity, consider it connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] infoArray = connectivityManager.getAllNetworkInfo();
            if (infoArray.length > 0) {
                isConnected = false;
            }
            for (NetworkInfo info : infoArray) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    isConnected = true;
                    break;
                }
            }
        }
        return isConnected;
    }
}

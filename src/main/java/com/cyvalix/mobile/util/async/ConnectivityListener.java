/*
 * Receives NetworkUtil's connectivity result, and each request listener here implements it.
 */
package com.cyvalix.mobile.util.async;

public interface ConnectivityListener {

    void onConnectivityChecked(Boolean isConnected);
}

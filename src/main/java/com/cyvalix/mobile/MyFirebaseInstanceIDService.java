/*
 * Receives Firebase Cloud Messaging token refreshes. It saves each new token both to the
 * instance_id_pref preferences under instanceId and to AppDelegate as mobileInstanceID.
 */
package com.cyvalix.mobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cyvalix.mobile.util.AppDelegate;
import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    AppDelegate appDelegate = AppDelegate.instance;

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.d("Refresh Token", s);
        saveInstanceId(s);
    }

    /**
     * Uses the same file and key that InstanceIdCompleteListener writes at login, so the most
     * recent write from either path is what remains.
     */
    public void saveInstanceId(String newInstanceId) {
        SharedPreferences.Editor sharePref= getApplicationContext().getSharedPreferences("instance_id_pref",Context.MODE_PRIVATE).edit();
        sharePref.putString("instanceId", newInstanceId);
        sharePref.apply();
        appDelegate.storeValue("mobileInstanceID", newInstanceId);
    }
}

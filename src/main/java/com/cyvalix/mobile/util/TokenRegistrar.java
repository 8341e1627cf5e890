/*
 * Starts an asynchronous Firebase instance-id request for a user, passing fresh empty JSON objects
 * that InstanceIdCompletionListener fills and posts once the token arrives.
 */
package com.cyvalix.mobile.util;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONObject;

public class TokenRegistrar {

    public static void registerForInstanceId(String userId, Context context) {
        final JSONObject payload = new JSONObject();
        final JSONObject userSetting = new JSONObject();
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new InstanceIdCompletionListener(context, userSetting, userId, payload));
    }
}

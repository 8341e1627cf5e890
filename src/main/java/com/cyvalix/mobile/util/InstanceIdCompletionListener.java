/*
 * Handles the result of a Firebase instance-id request: on success it saves the token locally and
 * registers it with the server for the given user. A failure is logged and a null result is
 * ignored; in both cases nothing is saved or sent.
 */
package com.cyvalix.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cyvalix.mobile.util.async.ApiRequests;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import org.json.JSONException;
import org.json.JSONObject;

final class InstanceIdCompletionListener implements OnCompleteListener<InstanceIdResult> {

    final Context context;
    /**
     * userSetting and payload are filled in place when the result arrives, so each listener needs
     * its own objects.
     */
    final JSONObject userSetting;
    final String userId;
    final JSONObject payload;

    InstanceIdCompletionListener(Context context, JSONObject userSetting, String userId, JSONObject payload) {
        this.context = context;
        this.userSetting = userSetting;
        this.userId = userId;
        this.payload = payload;
    }

    @Override
    public void onComplete(Task<InstanceIdResult> task) {
        if (!task.isSuccessful()) {
            Log.w("CyvalixTokenHelper", "getInstanceId failed", task.getException());
            return;
        }
        if (task.getResult() == null) {
            return;
        }
        String token = task.getResult().getToken();
        SharedPreferences pref = context.getSharedPreferences("instance_id_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Saved in the separate "instance_id_pref" file under "instanceId", not in the app's main
        // preferences.
        editor.putString("instanceId", token);
        editor.apply();
        try {
            userSetting.put("mobileInstanceId", token);
            userSetting.put("userId", userId);
            // The posted body is {"userMobileSetting":{"mobileInstanceId":token,"userId":userId}},
            // added to whatever payload already held.
            payload.put("userMobileSetting", userSetting);
            Log.e("CyvalixTokenHelper", "onComplete: instance id received");
            ApiRequests.post(HttpApiClient.getBaseUrl() + "/api/setup/addmobilesetting", ApiRequests.jsonMediaType, payload.toString(), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

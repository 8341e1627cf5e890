/*
 * Continues login once the Firebase instance-id request completes. On success it saves the token
 * to the instance_id_pref preferences and adds it to the user setting nested in the request body.
 * It then posts that body with SendTokenTask, whose completion opens Main2Activity. On failure it
 * calls that task's onPostExecute directly with an empty string, so the screen still changes
 * without any post. LoginTask builds both JSON objects, and this class fills them.
 */
package com.cyvalix.mobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import org.json.JSONException;
import org.json.JSONObject;

class InstanceIdCompleteListener implements OnCompleteListener<InstanceIdResult> {

    final JSONObject userSetting;
    final JSONObject requestBody;
    final MainActivity.LoginTask loginTask;

    InstanceIdCompleteListener(MainActivity.LoginTask loginTask, JSONObject userSetting,
                               JSONObject requestBody) {
        this.loginTask = loginTask;
        this.userSetting = userSetting;
        this.requestBody = requestBody;
    }

    @Override
    public void onComplete(Task<InstanceIdResult> task) {

        // On failure no token is sent, and the login goes on to the next screen as SendTokenTask
        // does after its post.
        if (!task.isSuccessful()) {
            Log.w(loginTask.mainActivity.logTag, "getInstanceId failed", task.getException());
            // Calling onPostExecute instead of execute skips doInBackground, so nothing is sent to
            // the server.
            loginTask.mainActivity.new SendTokenTask().onPostExecute("");
            return;
        }

        String newToken = task.getResult().getToken();

        SharedPreferences.Editor editor =
                loginTask.mainActivity
                        .getApplicationContext()
                        .getSharedPreferences("instance_id_pref", Context.MODE_PRIVATE)
                        .edit();

        // Uses the same preference file and key that MyFirebaseInstanceIDService writes on token
        // refresh, so each path overwrites the other's value.
        editor.putString("instanceId", newToken);
        editor.apply();
        Log.d(loginTask.mainActivity.logTag, newToken);
        try {
            // {"email", "userMobileSetting":{"mobileInstanceId"}}
            userSetting.put("mobileInstanceId", newToken);
            requestBody.put("userMobileSetting", userSetting);
            // The params are the path, the auth token saved by LoginTask, and the JSON body,
            // passed on to HttpApiClient.postWithAuth.
            loginTask.mainActivity.new SendTokenTask().execute(
                    "/api/setup/addmobilesetting",
                    loginTask.mainActivity.authToken,
                    requestBody.toString());
        }

        catch (JSONException e) {
            // After a JSON error SendTokenTask is never started, so no screen change follows from
            // this listener.
            loginTask.mainActivity.reportError(loginTask.mainActivity.appUtil.createErrorData(InstanceIdCompleteListener.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }
    }
}

/*
 * Handles the work order update response for OfflineSyncManager. It stores any error text as
 * statusMessage and writes isOfflineSynced from hasPendingChanges. It then shows a success toast
 * when both errorMessage and statusMessage are empty, or a "Sync Failed" dialog with the two
 * joined otherwise. The progress dialog is hidden at the end in both cases.
 */
package com.cyvalix.mobile.util;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.cyvalix.mobile.callbacks.ResultCallback;

import org.json.JSONObject;

class WorkOrderUpdateCallback implements ResultCallback<String> {

    final OfflineSyncManager owner;

    WorkOrderUpdateCallback(OfflineSyncManager owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(String response) {
        // With no context nothing is reported, and on this path the progress dialog is not hidden.
        if (owner.context == null) {
            return;
        }

        // A null response leaves statusMessage at whatever value the owner already held.
        if (response != null) {
            try {
                Log.d("UpdateWorkorder", "onPostExecute: " + response);
                JSONObject jsonObject = new JSONObject(response);
                JSONObject result = jsonObject.optJSONObject("result");

                String errorText;
                // Error text comes from result.error when a result object exists and from the
                // top-level message otherwise; for example, {"message":"Denied"} sets
                // statusMessage to Denied.
                if (result == null) {
                    errorText = jsonObject.optString("message");
                } else {
                    errorText = result.optString("error");
                }

                if (!TextUtils.isEmpty(errorText)) {
                    owner.statusMessage = errorText;
                } else {
                    owner.statusMessage = "";
                }

                owner.networkHelper.updateOfflineColumn("Workorder");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // isOfflineSynced is stored as true exactly when the owner has pending changes.
        if(owner.hasPendingChanges){
            owner.appPreferences.storeValue("isOfflineSynced",true);
        }else{
            owner.appPreferences.storeValue("isOfflineSynced",false);
        }

        if (owner.errorMessage.equals("") && owner.statusMessage.equals("")) {
            Toast.makeText(owner.context, "Data synced successfully!", Toast.LENGTH_SHORT).show();
        } else {
            owner.syncMessage = owner.errorMessage + owner.statusMessage;

            AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
            builder.setMessage(owner.syncMessage);
            builder.setTitle("Sync Failed");
            builder.setPositiveButton("Ok", new DismissClickListener(this));
            Dialog dialog = builder.create();

            // The context is cast to Activity, so it must be one whenever an error is shown; the
            // dialog is skipped while that activity is finishing.
            if (!((Activity) owner.context).isFinishing()) {
                if (owner.context != null) {
                    dialog.show();
                }
            }
        }

        owner.dialogHelper.hideProgressDialog();
    }
}

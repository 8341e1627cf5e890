/*
 * Handles the outcome of a form's file uploads. A progress dialog shows while the upload runs. On
 * success, each uploaded attachment's id is written into one of two JSON payloads, and all three
 * payloads go to the form activity so it can finish. On failure the dialog is hidden and a toast
 * is shown, so the form stays open.
 */
package com.cyvalix.mobile.activities;

import android.util.Log;
import android.widget.Toast;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.CustomFormFields;
import com.cyvalix.mobile.requests.Attachment2;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class FileUploadCallback implements ResponseCallback<HashMap<Long, Attachment2>> {
    final JSONObject customPayload, assetPayload, defaultPayload;
    final private WorkorderFormActivity activity;

    FileUploadCallback(WorkorderFormActivity activity, JSONObject assetPayload, JSONObject defaultPayload, JSONObject customPayload) {
        this.activity = activity;
        this.assetPayload = assetPayload;
        this.defaultPayload = defaultPayload;
        this.customPayload = customPayload;
    }

    @Override
    public void onStart() {
        activity.dialogHelper.showProgressDialog(activity, "Upload Files", activity.getResources().getString(R.string.uploading_image));
    }

    @Override
    public void onSuccess(HashMap<Long, Attachment2> result) {
        activity.dialogHelper.hideProgressDialog();
        try {
            // Each key is an attachment id, so a field named photo with id 42 becomes the entry
            // photoId: 42. Default fields go to assetPayload and other fields go to
            // defaultPayload. Attachments without form fields are skipped.
            for (Long id : result.keySet()) {
                Attachment2 attachment2 = result.get(id);
                CustomFormFields customFormFields = attachment2.getFormFields();
                if (customFormFields != null && customFormFields.isDefaultField()) {
                    assetPayload.put(customFormFields.getName() + "Id", id);
                } else if (customFormFields != null) {
                    defaultPayload.put(customFormFields.getName() + "Id", id);
                }
            }
            Log.e(activity.TAG, "custom data payload " + customPayload.toString());
            // customPayload is passed on unchanged. If a JSONException occurs while the payloads
            // are filled, this call is skipped and the activity is not finished.
            activity.finishWithJson(customPayload, assetPayload, defaultPayload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ErrorType error) {
        activity.dialogHelper.hideProgressDialog();
        Toast.makeText(activity.getApplicationContext(), "Error uploading to files server", Toast.LENGTH_LONG).show();
    }
}

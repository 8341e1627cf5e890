/*
 * Handles the server reply to deleting a prerequisite photo: the task view shows loading while the
 * request runs, and on success the photo at the stored position is removed, the fragment's
 * uploaded count drops by one and the editable state is recomputed.
 */
package com.cyvalix.mobile.activities.prerequisite;

import org.json.JSONException;
import org.json.JSONObject;

import com.cyvalix.mobile.callbacks.ResultCallback;

class PrereqDeleteCallback implements ResultCallback<String> {
    final WOPrerequisiteFragment activity;
    final int position;

    PrereqDeleteCallback(WOPrerequisiteFragment fragment, int position) {
        this.activity = fragment;
        this.position = position;
    }

    @Override
    public void onStart() {
        this.activity.taskView.showLoading();
    }

    @Override
    public void onResult(String response) {
        this.activity.taskView.hideLoading();
        try {
            JSONObject responseJson = new JSONObject(response);
            // optInt returns 0 when responseCode is absent, so a reply without that key is treated
            // as success.
            if (responseJson.optInt("responseCode") == 0) {
                this.activity.taskView.removePhoto(this.position);
                WOPrerequisiteFragment fragment = this.activity;
                fragment.uploadedPhotoCount--;
                this.activity.updateEditableState();
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON is reported through the fragment, and the photo list
            // stays unchanged.
            WOPrerequisiteFragment fragment = this.activity;
            fragment.reportError(fragment.appUtils.createErrorData(PrereqDeleteCallback.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }
    }
}

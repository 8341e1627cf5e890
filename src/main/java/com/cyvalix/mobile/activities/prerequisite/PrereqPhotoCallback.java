/*
 * Receives the photo list for the prerequisite screen, puts it into the task view and uses its
 * size as the fragment's uploaded photo count before the editable state is recomputed.
 */
package com.cyvalix.mobile.activities.prerequisite;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.PrereqPhoto;

import java.util.List;

class PrereqPhotoCallback implements ResultCallback<List<PrereqPhoto>> {
    final WOPrerequisiteFragment activity;

    PrereqPhotoCallback(WOPrerequisiteFragment fragment) {
        this.activity = fragment;
    }

    @Override
    public void onStart() {
        // The task view can be null here, so each use of it is guarded.
        if (this.activity.taskView != null) {
            this.activity.taskView.showLoading();
        }
    }

    @Override
    public void onResult(List<PrereqPhoto> response) {
        if (this.activity.taskView != null) {
            this.activity.taskView.hideLoading();
        }
        // The workorder_task sync time is recorded even when the list is null or the view is gone.
        this.activity.databaseUtils.insertLastSyncModuleTime("workorder_task", System.currentTimeMillis());
        if (response != null && this.activity.taskView != null) {
            this.activity.taskView.setPhotos(response);
            this.activity.uploadedPhotoCount = response.size();
            this.activity.updateEditableState();
        }
    }
}

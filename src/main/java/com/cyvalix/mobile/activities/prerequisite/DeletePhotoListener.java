/*
 * Dialog button handler that passes the position and photo captured when the dialog was built to
 * the fragment's removePhotoRequest, so the click acts on the item chosen at that time.
 */
package com.cyvalix.mobile.activities.prerequisite;

import android.content.DialogInterface;

import com.cyvalix.mobile.modelClasses.PrereqPhoto;

class DeletePhotoListener implements DialogInterface.OnClickListener {
    final WOPrerequisiteFragment activity;
    final int position;
    final PrereqPhoto photo;

    DeletePhotoListener(WOPrerequisiteFragment fragment, int position, PrereqPhoto prereqPhoto) {
        this.activity = fragment;
        this.position = position;
        this.photo = prereqPhoto;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.removePhotoRequest(this.position, this.photo);
    }
}

/*
 * Loads locally stored attachment files into the before and after image slots of the task update
 * screen once an offline load finishes. Both callbacks use runOnUiThread so that their view
 * changes run on the main thread, whichever thread calls back. Each callback first hides both
 * progress spinners. On success, a file with attachment type "1" fills the before slot and one
 * with type "2" fills the after slot. For each match, the path, the changed flag and the hidden
 * camera icon are set on the shared activity, and Glide draws the file center-cropped with a
 * cross-fade.
 */
package com.cyvalix.mobile.activities;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.cyvalix.mobile.offline.tasks.LoadCallback;
import com.cyvalix.mobile.modelClasses.offline.OFile;

import java.io.File;
import java.util.List;

class AttachmentsLoadCallback implements LoadCallback<OFile> {
    final TaskDataUpdateActivity activity;

    AttachmentsLoadCallback(TaskDataUpdateActivity act) {
        activity = act;
    }

    @Override
    public void onLoaded(final List<OFile> attachments) {
        activity.runOnUiThread(() -> {
            activity.beforeProgress.setVisibility(View.GONE);
            activity.afterProgress.setVisibility(View.GONE);
            // An empty list only hides the spinners and leaves both slots as they were.
            if (!attachments.isEmpty()) {
                for (OFile file : attachments) {
                    if (file.getAttachmentType().equals("1")) {
                        // A later file of the same type overwrites this path, so the last matching
                        // entry in the list is the one shown.
                        activity.beforeImagePath = file.getFilePath();
                        activity.beforeCameraIcon.setVisibility(View.GONE);
                        // Drops any server-side Attachment stored for the before slot, which
                        // leaves the local path as its only source.
                        activity.beforeAttachment = null;
                        activity.beforeChanged = true;
                        try {
                            RequestBuilder<Drawable> builder = Glide.with(activity).load(new File(activity.beforeImagePath));
                            RequestOptions options = new RequestOptions()
                                    .centerCrop();
                            builder.apply(options);
                            builder.transition(new DrawableTransitionOptions().crossFade());
                            builder.into(activity.beforeImage);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if ((file.getAttachmentType().equals("2"))) {
                        activity.afterImagePath = file.getFilePath();

                        activity.afterCameraIcon.setVisibility(View.GONE);
                        activity.afterAttachment = null;
                        activity.afterChanged = true;
                        try {
                            RequestBuilder<Drawable> builder = Glide.with(activity).load(new File(activity.afterImagePath));
                            RequestOptions options = new RequestOptions()
                                    .centerCrop();
                            builder.apply(options);
                            builder.transition(new DrawableTransitionOptions().crossFade());
                            builder.into(activity.afterImage);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * The error path only hides the spinners, so the camera icons keep whatever visibility they
     * already had.
     */
    @Override
    public void onError(String errorMessage) {
        activity.runOnUiThread(() -> {
            activity.beforeProgress.setVisibility(View.GONE);
            activity.afterProgress.setVisibility(View.GONE);
        });
    }
}

/*
 * Receives a task's server attachments and fills the before and after image slots of the task
 * update screen. onResult records the count, then takes type 1 attachments for the before slot and
 * type 2 for the after slot. For each slot it either hides the camera icon and loads the image
 * through Glide, with headers built from AppDelegate's session values, or shows the icon when the
 * slot is empty. Both progress spinners are hidden at the end on either branch.
 */
package com.cyvalix.mobile.activities;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Attachment;
import com.cyvalix.mobile.util.AppDelegate;

import java.util.ArrayList;

class TaskAttachmentsCallback implements ResultCallback<ArrayList<Attachment>> {
    final TaskDataUpdateActivity activity;

    TaskAttachmentsCallback(TaskDataUpdateActivity act) {
        activity = act;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(ArrayList<Attachment> attachments) {
        if (attachments != null) {
            // Counts every attachment returned, including any whose type is neither 1 nor 2.
            activity.attachmentCount = attachments.size();
            for (Attachment attachment : attachments) {
                // A later attachment of the same type replaces an earlier one, so the last type-1
                // and the last type-2 entries are the ones shown.
                if (attachment.getAttachmentType() == 1) {
                    activity.beforeChanged = true;
                    activity.beforeAttachment = attachment;
                } else if (attachment.getAttachmentType() == 2) {
                    activity.afterChanged = true;
                    activity.afterAttachment = attachment;
                }
            }

            // beforeChanged is shared with AttachmentsLoadCallback, which sets it for a local file
            // and clears beforeAttachment. In that case the icon is hidden here, but no server
            // image is loaded.
            if (activity.beforeChanged) {
                activity.beforeCameraIcon.setVisibility(View.GONE);
                if (activity.beforeAttachment != null) {
                    try {
                        String imagePath = activity.beforeAttachment.getOriginalUrl();
                        LazyHeaders.Builder builder = new LazyHeaders.Builder();
                        // The image URL is requested with session headers: the bearer token,
                        // organization domain, current site and organization id, all read from
                        // AppDelegate when the headers are built.
                        builder.addHeader("Authorization", "Bearer cyvalix " + AppDelegate.instance.getAuthToken());
                        builder.addHeader("X-Current-Org", AppDelegate.instance.getDomainName());
                        builder.addHeader("X-current-site", AppDelegate.instance.getCurrentSite());
                        builder.addHeader("X-Org-Id", AppDelegate.instance.getOrganizationId());
                        LazyHeaders headers = builder.build();
                        GlideUrl glideUrl = new GlideUrl(imagePath, headers);

                        RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load(glideUrl);
                        RequestOptions options = new RequestOptions()
                                    .centerCrop();
                        requestBuilder.apply(options);
                        requestBuilder.transition(new DrawableTransitionOptions().crossFade());
                        requestBuilder.into(activity.beforeImage);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                activity.beforeCameraIcon.setVisibility(View.VISIBLE);
            }

            if (activity.afterChanged) {
                activity.afterCameraIcon.setVisibility(View.GONE);
                if (activity.afterAttachment != null) {
                    try {
                        String imagePath = activity.afterAttachment.getOriginalUrl();
                        LazyHeaders.Builder builder = new LazyHeaders.Builder();
                        builder.addHeader("Authorization", "Bearer cyvalix " + AppDelegate.instance.getAuthToken());
                        builder.addHeader("X-Current-Org", AppDelegate.instance.getDomainName());
                        builder.addHeader("X-current-site", AppDelegate.instance.getCurrentSite());
                        builder.addHeader("X-Org-Id", AppDelegate.instance.getOrganizationId());
                        LazyHeaders headers = builder.build();
                        GlideUrl glideUrl = new GlideUrl(imagePath, headers);

                        RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load(glideUrl);
                        RequestOptions options = new RequestOptions()
                                    .centerCrop();
                        requestBuilder.apply(options);
                        requestBuilder.transition(new DrawableTransitionOptions().crossFade());
                        requestBuilder.into(activity.afterImage);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                activity.afterCameraIcon.setVisibility(View.VISIBLE);
            }
            activity.beforeProgress.setVisibility(View.GONE);
            activity.afterProgress.setVisibility(View.GONE);
        } else {
            activity.beforeProgress.setVisibility(View.GONE);
            activity.afterProgress.setVisibility(View.GONE);
            activity.afterCameraIcon.setVisibility(View.VISIBLE);
            activity.beforeCameraIcon.setVisibility(View.VISIBLE);
        }
    }
}

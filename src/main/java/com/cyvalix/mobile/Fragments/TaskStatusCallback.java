/*
 * Handles the reply to a task status change in the task list. A spinner replaces the row's status
 * icon while the request runs; a success reply sets the open or closed icon, stores the new status
 * through taskDataHelper and adjusts the work order's closed task count. A failure reply shows the
 * server's message as a toast, and a reply that is not JSON only brings the icon back.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.callbacks.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class TaskStatusCallback implements ResultCallback<String> {
    final TaskListFragment fragment;
    final ProgressBar progressBar;
    final ImageView statusIcon;
    final long statusId;
    final long taskId;
    final String status;

    TaskStatusCallback(final TaskListFragment fragment, final ProgressBar progressBar, final ImageView statusIcon, final long statusId, final long taskId, final String status) {
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.statusIcon = statusIcon;
        this.statusId = statusId;
        this.taskId = taskId;
        this.status = status;
    }

    @Override
    public void onStart() {
        // The spinner takes the icon's place while the request runs, and onResult brings the icon
        // back.
        this.progressBar.setVisibility(View.VISIBLE);
        this.statusIcon.setVisibility(View.GONE);
    }

    @Override
    public void onResult(final String response) {
        this.progressBar.setVisibility(View.GONE);
        // With a null response the spinner is hidden but the icon is not made visible again.
        if (response == null) {
            return;
        }
        try {
            // optInt yields 0 when "responseCode" is missing or not numeric, so such a reply takes
            // the success path.
            if (new JSONObject(response).optInt("responseCode") == 0) {
                if (this.statusId == this.fragment.closedStatusId) {
                    this.statusIcon.setImageResource(R.drawable.ic_checked);
                }
                else if (this.statusId == this.fragment.openStatusId) {
                    this.statusIcon.setImageResource(R.drawable.ic_oval);
                }
                this.statusIcon.setVisibility(View.VISIBLE);
                this.fragment.taskDataHelper.updateTaskStatus(this.taskId, this.status, this.statusId, 0);
                // Keep the work order's closed task count in step with the task's new status
                if (this.status.equals("OPEN")) {
                    // Example: 3 closed tasks and a task set to OPEN gives 2, stored for
                    // workOrderId; any other status string leaves the count alone.
                    this.fragment.noOfClosedTasks = this.fragment.noOfClosedTasks - 1;
                    this.fragment.taskDataHelper.updateWorkorderNoOfClosedTask(this.fragment.workOrderId, this.fragment.noOfClosedTasks);
                }
                else if (this.status.equals("CLOSED")) {
                    this.fragment.noOfClosedTasks = this.fragment.noOfClosedTasks + 1;
                    this.fragment.taskDataHelper.updateWorkorderNoOfClosedTask(this.fragment.workOrderId, this.fragment.noOfClosedTasks);
                }
            }
            else {
                this.statusIcon.setVisibility(View.VISIBLE);
                // optString gives an empty string when "message" is absent, so the toast can be
                // blank.
                final String message = new JSONObject(response).optString("message");
                Toast.makeText(this.fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        }
        catch (JSONException ex) {
            // Malformed JSON only restores the icon; no local update or toast follows.
            this.statusIcon.setVisibility(View.VISIBLE);
            ex.printStackTrace();
        }
    }
}

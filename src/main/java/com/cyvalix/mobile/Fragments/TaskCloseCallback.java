/*
 * Handles the reply to closing all tasks in TaskListFragment. Code 0 hides the close-all button
 * and shows the all-completed layout, and code 1 shows the server's message. Any other code, a
 * null reply or malformed JSON leaves the screen unchanged.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;
import android.widget.Toast;

import com.cyvalix.mobile.callbacks.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class TaskCloseCallback implements ResultCallback<String> {
    final TaskListFragment fragment;

    TaskCloseCallback(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.appUtils.showProgressDialog(fragment.getActivity(), null, "Closing tasks");
    }

    @Override
    public void onResult(String response) {
        // The dialog is hidden before the null check, so it closes even when no reply arrives.
        fragment.appUtils.hideProgressDialog();
        if (response == null) {
            return;
        }

        try {
            JSONObject responseJson = new JSONObject(response);
            int responseCode = responseJson.optInt("responseCode");
            if (responseCode == 1) {
                String message = responseJson.optString("message");
                Toast.makeText(fragment.getActivity(), message,Toast.LENGTH_SHORT).show();
            } else if (responseCode == 0) {
                fragment.closeAllButton.setVisibility(View.GONE);
                fragment.allTasksCompletedLayout.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

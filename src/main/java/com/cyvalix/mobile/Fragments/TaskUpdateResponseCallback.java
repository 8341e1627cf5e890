/*
 * Handles the server's reply to saving a task reading. A success reply without errors stores the
 * value locally; one carrying errors opens a dialog whose Save button resends the update through
 * ConfirmSaveClickListener and whose Cancel button marks the input field through
 * ErrorDialogCancelListener. Response code 1 and unparsable replies show an input error toast. The
 * constructor arguments are kept so both dialog listeners can reuse them.
 */
package com.cyvalix.mobile.Fragments;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.callbacks.ResultCallback;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class TaskUpdateResponseCallback implements ResultCallback<String> {
    final TaskListFragment fragment;
    final long taskId;
    final String value;
    final EditText inputField;
    final int position;
    final long readingTime;

    TaskUpdateResponseCallback(final TaskListFragment fragment, final long taskId, final String value, final EditText inputField, final int position, final long readingTime) {
        this.fragment = fragment;
        this.taskId = taskId;
        this.value = value;
        this.inputField = inputField;
        this.position = position;
        this.readingTime = readingTime;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(final String response) {
        try {
            final JSONObject jsonObject = new JSONObject(response);
            final int responseCode = jsonObject.optInt("responseCode");
            if (responseCode == 0) {
                final JSONObject result = jsonObject.optJSONObject("result");
                String errorMessage = null;
                // isNull is true both for a missing "error" key and for an explicit JSON null;
                // either way the reading counts as accepted.
                if (!result.isNull("error")) {
                    // Server flagged the values; ask whether to save them anyway
                    final JSONObject errors = result.getJSONObject("error");
                    final Iterator<String> keys = errors.keys();
                    // Each entry overwrites errorMessage, so with several entries the dialog shows
                    // only the last message iterated.
                    while (keys.hasNext()) {
                        // Each entry is turned into text and parsed again; an entry that is not a
                        // JSON object throws JSONException and ends in the error toast.
                        final JSONObject error = new JSONObject(errors.get(keys.next()).toString());
                        errorMessage = error.optString("message");
                        Log.e("errormessage", error.optString("message"));
                    }
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
                    builder.setMessage(errorMessage + " Do you want to continue saving them anyway ?");
                    builder.setTitle(this.fragment.getActivity().getResources().getString(R.string.add_readings));
                    builder.setPositiveButton(this.fragment.getActivity().getResources().getString(R.string.save), new ConfirmSaveClickListener(this));
                    builder.setNegativeButton(this.fragment.getActivity().getResources().getString(R.string.cancel_btn_txt), new ErrorDialogCancelListener(this, errorMessage));
                    builder.create().show();
                }
                else {
                    // Stores the accepted value with its reading time in the local task data.
                    this.fragment.taskDataHelper.updateTaskValue(this.taskId, this.value, 0, this.readingTime, -1L);
                }
            }
            else if (responseCode == 1) {
                Toast.makeText(this.fragment.getActivity(), this.fragment.getActivity().getResources().getString(R.string.updating_error_input), Toast.LENGTH_SHORT).show();
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            // Parsing failures show the same toast as response code 1.
            Toast.makeText(this.fragment.getActivity(), this.fragment.getActivity().getResources().getString(R.string.updating_error_input), Toast.LENGTH_SHORT).show();
        }
    }
}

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

/**
 * Handles the server reply to saving a task reading. It stores the reading locally, asks whether
 * to save despite a server error, or reports failure.
 */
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
    public void onResult(final String s) {
        try {
            final JSONObject jsonObject = new JSONObject(s);
            final int optInt = jsonObject.optInt("responseCode");
            // Code 0 is success and is also optInt's default when the code is missing. Code 1
            // shows a failure toast, and any other code is ignored.
            if (optInt == 0) {
                final JSONObject optJSONObject = jsonObject.optJSONObject("result");
                String optString = null;
                // isNull is true for a missing "error" key as well as a JSON null, so either case
                // takes the local-save path.
                if (!optJSONObject.isNull("error")) {
                    // Server flagged the values; ask whether to save them anyway
                    final JSONObject jsonObject2 = optJSONObject.getJSONObject("error");
                    final Iterator<String> keys = jsonObject2.keys();
                    // Only the last entry's message survives the loop, and that one is shown in
                    // the dialog and set on the field.
                    while (keys.hasNext()) {
                        // Each value is re-parsed from its string form into an object so its
                        // "message" can be read.
                        final JSONObject jsonObject3 = new JSONObject(jsonObject2.get(keys.next()).toString());
                        optString = jsonObject3.optString("message");
                        Log.e("errormessage", jsonObject3.optString("message"));
                    }
                    final AlertDialog.Builder alertDialog_Builder = new AlertDialog.Builder(this.fragment.getActivity());
                    alertDialog_Builder.setMessage(optString + " Do you want to continue saving them anyway ?");
                    alertDialog_Builder.setTitle(this.fragment.getActivity().getResources().getString(R.string.add_readings));
                    // Save repeats the request through the fragment, and Cancel marks the input
                    // field with the message.
                    alertDialog_Builder.setPositiveButton(this.fragment.getActivity().getResources().getString(R.string.save), new ConfirmSaveClickListener(this));
                    alertDialog_Builder.setNegativeButton(this.fragment.getActivity().getResources().getString(R.string.cancel_btn_txt), new ErrorDialogCancelListener(this, optString));
                    alertDialog_Builder.create().show();
                }
                else {
                    // The reading is stored locally only when the server reports no error.
                    this.fragment.taskDataHelper.updateTaskValue(this.taskId, this.value, 0, this.readingTime, -1L);
                }
            }
            else if (optInt == 1) {
                Toast.makeText(this.fragment.getActivity(), this.fragment.getActivity().getResources().getString(R.string.updating_error_input), Toast.LENGTH_SHORT).show();
            }
        }
        catch (JSONException ex) {
            // An unparsable reply gets the same toast as response code 1.
            ex.printStackTrace();
            Toast.makeText(this.fragment.getActivity(), this.fragment.getActivity().getResources().getString(R.string.updating_error_input), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Builds a reject payload of the form {"id":[itemId],"task":{"remarks":...}} from the dialog's
 * remarks field. When remarks are given, it passes the payload, id, position and text to
 * TaskListFragment.showRemarksDialog and closes this dialog. Otherwise it shows a toast and leaves
 * the dialog open for input.
 */
package com.cyvalix.mobile.Fragments;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvalix.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RejectClickListener implements View.OnClickListener {

    final TaskListFragment owner;
    final long itemId;
    final EditText remarksInput;
    final int position;
    final AlertDialog dialog;

    RejectClickListener(TaskListFragment owner, long itemId, EditText remarksInput, int position, AlertDialog dialog) {
        this.owner = owner;
        this.itemId = itemId;
        this.remarksInput = remarksInput;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        JSONObject jsonObject = new JSONObject();

        JSONArray ids = new JSONArray();

        ids.put(itemId);

        JSONObject taskObject = new JSONObject();
        String remarks;

        // TextUtils.isEmpty treats both null and zero-length text as empty, and then remarks
        // becomes "".
        if (!TextUtils.isEmpty(remarksInput.getText())) {

            remarks = String.valueOf(remarksInput.getText());

        } else {

            remarks = "";
        }

        try {
            taskObject.put("remarks", remarks);

            jsonObject.put("id", ids);

            jsonObject.put("task", taskObject);

            Log.e("reject_json", jsonObject.toString());

            // The literal text "null" is rejected like an empty field. For example, typing null
            // builds the payload but only shows the toast.
            if (remarksInput.getText() == null || remarksInput.getText().toString().equals("") ||
                    remarksInput.getText().toString().equals("null")) {

                Toast.makeText(owner.getActivity(), owner.getResources().getString(R.string.please_specify_remarks), Toast.LENGTH_SHORT).show();

            } else {

                owner.showRemarksDialog(jsonObject.toString(), itemId, position, remarksInput.getText().toString());

                dialog.dismiss();
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }
    }
}

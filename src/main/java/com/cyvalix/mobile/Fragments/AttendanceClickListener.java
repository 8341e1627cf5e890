/*
 * Builds an attendance transaction when the dialog's button is clicked and sends it as JSON text
 * to the owning AttendanceFragment's fetchUserDetails. The transaction holds the remarks typed in
 * the dialog and a fixed transaction type; the dialog is then closed.
 */
package com.cyvalix.mobile.Fragments;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

class AttendanceClickListener implements View.OnClickListener {
    final AttendanceFragment owner;
    final EditText remarksInput;
    final int transactionType;
    final AlertDialog dialog;

    AttendanceClickListener(AttendanceFragment attendanceFragment, EditText remarks,int type,AlertDialog alertDialog){
        owner = attendanceFragment;
        remarksInput = remarks;
        transactionType = type;
        dialog = alertDialog;
    }
    @Override
    public void onClick(View v) {

        JSONObject attendanceJO = new JSONObject();
        JSONObject attendanceObject = new JSONObject();

        try {
            // Remarks are added only when isBlank reports text, otherwise the key is left out of
            // the object.
            if(!owner.isBlank(remarksInput.getText().toString())) {
                attendanceObject.put("remarks", remarksInput.getText().toString());
            }
            attendanceObject.put("transactionType", transactionType);
            attendanceObject.put("sourceType",2);
            // Device clock in epoch milliseconds at the moment of the click.
            attendanceObject.put("transactionTime", System.currentTimeMillis());
            // The payload is nested, e.g. {"attendanceTransaction":{"transactionType":1,...}}.
            attendanceJO.put("attendanceTransaction", attendanceObject);
            owner.fetchUserDetails(attendanceJO.toString());
        } catch (JSONException e) {
            owner.logError(owner.utils.createErrorData(AttendanceClickListener.class.getSimpleName(),e.toString()));
            e.printStackTrace();
        }
        // Runs after the catch, so the dialog closes even when building the JSON failed.
        dialog.dismiss();
    }
}

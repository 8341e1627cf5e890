/*
 * Sends a work request rejection. It builds a JSON body holding the typed comments and a
 * one-element id array with the fragment's workRequestId. It then starts RejectWorkRequestTask on
 * the reject endpoint with the auth token and the serialized body, and finally dismisses the
 * dialog.
 */
package com.cyvalix.mobile.Fragments;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RejectWorkrequestConfirmListener implements View.OnClickListener {
    final RejectDialogClickListener parentListener;
    final EditText commentsInput;
    final AlertDialog dialog;
    RejectWorkrequestConfirmListener(RejectDialogClickListener parentListener, EditText commentsInput, AlertDialog dialog) {
        this.parentListener = parentListener;
        this.commentsInput = commentsInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        JSONObject jsonBody = new JSONObject();
        JSONArray idArray = new JSONArray();
        idArray.put(parentListener.fragment.workRequestId);
        String comments = "";
        // An empty comments field leaves comments as an empty string, so the key is still sent
        // instead of being left out.
        if (!TextUtils.isEmpty(commentsInput.getText())) {
            comments = String.valueOf(commentsInput.getText());
        }
        try {
            jsonBody.put("comments", comments);
            jsonBody.put("id", idArray);
        } catch (JSONException je) {
            parentListener.fragment.reportError(parentListener.fragment.appHelper.createErrorData(RejectWorkrequestConfirmListener.class.getSimpleName(), je.toString()));
            je.printStackTrace();
        }
        parentListener.fragment.new RejectWorkRequestTask().execute("/api/workorderrequest/reject", parentListener.fragment.authToken, jsonBody.toString());
        dialog.dismiss();
    }
}

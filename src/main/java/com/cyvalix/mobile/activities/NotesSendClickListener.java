/*
 * Builds the JSON for a new note from the input field, module names, record id and notify
 * checkbox. It sends the note only when the trimmed input is non-empty, clearing the field first.
 */
package com.cyvalix.mobile.activities;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class NotesSendClickListener implements View.OnClickListener {

    final NewNotesActitvity activity;

    NotesSendClickListener(NewNotesActitvity newNotesActitvity) {
        this.activity = newNotesActitvity;
    }

    @Override
    public void onClick(View v) {

        // Shape: module and ticketModuleName sit at the top level, and parentModuleLinkName, body,
        // parentId and notifyRequester are nested under "note".
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("module", activity.module);
            jsonBody.put("ticketModuleName", activity.moduleName);
            JSONObject note = new JSONObject();
            note.put("parentModuleLinkName", activity.module);
            note.put("body", activity.noteInput.getText());
            note.put("parentId", activity.recordId);
            note.put("notifyRequester", activity.notifyCheckbox.isChecked());
            jsonBody.put("note", note);

            if (activity.noteInput.getText().toString().trim().length() > 0) {

                activity.noteInput.setText("");
                activity.sendNote(jsonBody.toString());
            }
        } catch (JSONException e) {
            // A JSON failure is reported through reportError with this class's simple name, and
            // nothing is sent.
            activity.reportError(activity.appUtils.createErrorData(NotesSendClickListener.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }
    }
}

/*
 * Builds a close request for the current task and sends it through TaskSummary's CompleteTaskTask.
 * Before sending, it checks that the task's required input value and photo are present. If a check
 * fails, a toast is shown and nothing is sent.
 */
package com.cyvalix.mobile;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CloseTaskClickListener implements View.OnClickListener {
   final TaskSummary summary;

   CloseTaskClickListener(TaskSummary summary) {
      this.summary = summary;
   }

   @Override
   public void onClick(View v) {

      summary.inputEditText.clearFocus();
      // The body takes the shape {"id":[taskId], "task":{"id":taskId, "parentTicketId":...,
      // "status":{"id":closeStatusId, "type":"CLOSED"}}}.
      JSONObject closeTicketPostObj = new JSONObject();
      JSONArray itemsArray = new JSONArray();
      itemsArray.put(summary.taskId);
      JSONObject taskStatusJsonObject = new JSONObject();
      try {
         taskStatusJsonObject.put("id", summary.taskId);
         taskStatusJsonObject.put("parentTicketId", summary.parentTicketId);
         JSONObject statusJsonObject = new JSONObject();
         statusJsonObject.put("id", summary.closeStatusId);
         statusJsonObject.put("type", "CLOSED");
         taskStatusJsonObject.put("status", statusJsonObject);
         closeTicketPostObj.put("id", itemsArray);
         closeTicketPostObj.put("task", taskStatusJsonObject);
         Log.d("task update Obj", closeTicketPostObj.toString());
         // An input type above 1 requires a value. A null, an empty string or the literal text
         // "null" counts as missing.
         if (summary.task.getInputType() > 1 && (summary.inputValue == null || summary.inputValue.equals("null") || summary.inputValue.equals("")|| summary.inputValue.isEmpty())) {
            Toast.makeText(summary.getApplicationContext(), "Please Enter Input Value", Toast.LENGTH_SHORT).show();
         } else if(summary.task.isAttachmentRequired() && summary.task.getNoOfAttachemnts() <= 0) {
            Toast.makeText(summary.getApplicationContext(),"Photo required to close the task",Toast.LENGTH_SHORT).show();
         }else{
               // CompleteTaskTask is an inner class, so it is created on this summary
               // instance.
               summary.new CompleteTaskTask().execute("/api/task/updatestatus", summary.authToken, closeTicketPostObj.toString());
         }
      } catch (JSONException e) {
         // Only the JSON puts can throw here. On failure the trace is logged and no request is
         // sent.
         e.printStackTrace();
      }
   }
}

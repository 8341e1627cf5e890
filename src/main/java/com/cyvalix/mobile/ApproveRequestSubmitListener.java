/*
 * Builds the approve request body from the activity's current selections and starts the activity's
 * ApproveRequestTask with the approve endpoint path, the auth token and the JSON text. Each
 * selection is added only when its id is above zero, so a value of -1 or 0 leaves that key out
 * entirely. The selections are the group, the staff member, the space (sent as resource), the
 * priority and the category. The body holds an id array containing only workOrderId, plus a
 * workorderrequest object. A JSONException reports the error through the activity and nothing is
 * sent.
 */
package com.cyvalix.mobile;

import android.util.Log;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ApproveRequestSubmitListener implements View.OnClickListener {

    final ApproveWorkrequestActivity activity;
    ApproveRequestSubmitListener(ApproveWorkrequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        JSONObject obj = new JSONObject();
        JSONArray ary = new JSONArray();
        // For example, with workOrderId 42, assignedToId 7 and everything else unset, the body is
        // {"id":[42],"workorderrequest":{"assignedTo":{"id":7}}}.
        ary.put(activity.workOrderId);

        JSONObject workRequestObj = new JSONObject();

        JSONObject category = new JSONObject();
        JSONObject group = new JSONObject();
        JSONObject assignedTo = new JSONObject();
        JSONObject resource = new JSONObject();
        JSONObject priority = new JSONObject();
        try {
            if (activity.assignedGroupId > 0) {
                group.put("id", activity.assignedGroupId);
                workRequestObj.put("assignmentGroup", group);
            }
            if (activity.assignedToId > 0) {
                assignedTo.put("id", activity.assignedToId);
                workRequestObj.put("assignedTo", assignedTo);
            }
            if (activity.spaceId > 0) {
                resource.put("id", activity.spaceId);
                workRequestObj.put("resource", resource);
            }
            if (activity.defaultPriorityId > 0) {
                priority.put("id", activity.defaultPriorityId);
                // The priority name comes from priorityName, not from the selected Priority
                // object.
                priority.put("name", activity.priorityName);
                workRequestObj.put("priority", priority);
            }
            if (activity.categoryId > 0) {

                category.put("id", activity.categoryId);
                // categoryName is the name that CategorySelectedListener matched.
                category.put("name", activity.categoryName);
                workRequestObj.put("category", category);
            }

            obj.put("id", ary);
            obj.put("workorderrequest", workRequestObj);
            // The full body is written to the error log before it is sent.
            Log.e("workorderrequest", obj.toString());


            // The task is created through the activity instance because ApproveRequestTask is an
            // inner class of that activity.
            activity.new ApproveRequestTask().execute("/api/workorderrequest/approve", activity.authToken, obj.toString());
        } catch (JSONException exception) {
            activity.reportError(activity.workRequestHelper.createErrorData(ApproveRequestSubmitListener.class.getSimpleName(), exception.getLocalizedMessage()));
            exception.printStackTrace();
        }
    }
}

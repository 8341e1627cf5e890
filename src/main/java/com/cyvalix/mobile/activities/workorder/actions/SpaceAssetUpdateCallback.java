/*
 * Handles the reply to a space or asset change on a work order, taking the new values from the
 * host's mainSiteId, resourceId, resourceType and resourceName. On responseCode 0, which is also
 * what a missing key yields, those values are copied onto host.workorder. The views are then
 * redrawn and the local record is updated. Any other code shows the reply's message in an error
 * dialog and logs the reply.
 */
package com.cyvalix.mobile.activities.workorder.actions;

import android.util.Log;
import android.widget.Toast;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.callbacks.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class SpaceAssetUpdateCallback implements ResultCallback<String> {

    final WorkOrderOverviewFragment host;

    SpaceAssetUpdateCallback(WorkOrderOverviewFragment host) {
        this.host = host;
    }

    @Override
    public void onStart() {
        host.progressHelper.showProgressDialog(host.getActivity(), null,
                host.getResources().getString(R.string.update_wo));
    }

    @Override
    public void onResult(String result) {
        try {
            JSONObject rootObject = new JSONObject(result);
            int responseCode = rootObject.optInt("responseCode");
            if (responseCode == 0) {

                // Update workorder object details
                host.workorder.setSiteId(host.mainSiteId);
                host.workorder.setResource_id(host.resourceId);
                host.workorder.setResourceType(host.resourceType);
                host.workorder.setSourceName(host.resourceName);

                // Update workorder views
                if (host.summaryView != null)
                    host.summaryView.showWorkOrder(host.workorder, host.ticketTypeNames);
                host.refreshWorkorderViews(host.workorder);

                // Update workorder on local db
                host.workorderUtil.updateWorkorderSpaceAsset(host.workOrderId, host.resourceId, host.mainSiteId,
                        host.resourceName, host.resourceType);

            } else {
                String message = rootObject.optString("message");
                host.showErrorDialog(message);
                if (result != null)
                    Log.e(host.logTag, "Error in Asset Scan response " + result);
            }
        } catch (JSONException e) {
            // Malformed JSON is reported through host.reportError with this class name and the
            // exception text, and then a generic error toast is shown.
            host.reportError(host.utils.createErrorData(SpaceAssetUpdateCallback.class.getSimpleName(), e.toString()));

            Toast.makeText(host.getContext(), host.getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        // Reached after the success branch, the error-code branch and the JSON error catch.
        host.progressHelper.hideProgressDialog();
    }
}

/*
 * Handles the server reply to a cost-removal request. It shows and hides the fragment's progress
 * and reports replies that cannot be parsed. On success it shows a confirmation toast and reloads
 * the cost list.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import android.widget.Toast;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteCostResponseHandler implements ResultCallback<String> {
    final WorkOrderCostFragment2 fragment;

    DeleteCostResponseHandler(WorkOrderCostFragment2 parent) {
        fragment = parent;
    }

    @Override
    public void onStart() {
        // Progress is shown only when online, but onResult always hides it.
        if (AppUtils.INSTANCE.isNetworkAvailable()) {
            fragment.summaryView.showProgress();
        }
    }

    @Override
    public void onResult(String resultString) {
        fragment.summaryView.hideProgress();
        if (resultString == null) {
            Toast.makeText(fragment.getContext(), "Null response", Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject response = null;
        try {
            response = new JSONObject(resultString);
        } catch (JSONException e) {
            // After a parse failure, response stays null, so the success branch below is skipped.
            fragment.reportError(fragment.util.createErrorData(DeleteCostResponseHandler.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }
        // optInt returns 0 when responseCode is absent or not numeric, so such a reply is also
        // treated as success.
        if (response != null && response.optInt("responseCode") == 0) {
            Toast.makeText(fragment.getContext(), fragment.getActivity().getResources().getString(R.string.success_removewo_cost_msg), Toast.LENGTH_SHORT).show();
            fragment.loadWorkOrderCosts();
        }
    }
}

/*
 * Handles the reply to a request that adds a work order cost. It shows the summary progress only
 * while a network is available, then reports a null or unparseable reply, toasts success or
 * failure by responseCode, and reloads the fragment's cost list in both cases.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import android.widget.Toast;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddWoCostCallback implements ResultCallback<String> {

    final WorkOrderCostFragment2 fragment;

    AddWoCostCallback(WorkOrderCostFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

        // Progress is shown only with a network, but onResult always hides it, so hiding must
        // tolerate a bar that was never shown.
        if (AppUtils.INSTANCE.isNetworkAvailable())
            this.fragment.summaryView.showProgress();

    }

    @Override
    public void onResult(String response) {

        //hide the progress bar if it was visible
        this.fragment.summaryView.hideProgress();

        if (response == null) {
            Toast.makeText(this.fragment.getActivity(), "Null response", Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject obj = null;
        try {
            obj = new JSONObject(response);
        } catch (JSONException ex) {
            fragment.reportError(fragment.util.createErrorData(AddWoCostCallback.class.getSimpleName(), ex.toString()));
            ex.printStackTrace();
            return;
        }

        // optInt returns 0 when responseCode is absent, so a reply without that key is treated as
        // success.
        int statusCode = obj.optInt("responseCode");
        if (statusCode == 0) {
            //make a toast
            Toast.makeText(fragment.getActivity(), fragment.getContext().getResources().getString(R.string.success_addwo_cost_msg), Toast.LENGTH_SHORT).show();
            fragment.loadWorkOrderCosts();
        } else {
            //make a toast
            Toast.makeText(fragment.getActivity(), fragment.getContext().getResources().getString(R.string.failure_addwo_cost_msg), Toast.LENGTH_SHORT).show();
            fragment.loadWorkOrderCosts();
        }
    }
}

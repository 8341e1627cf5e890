/*
 * Lets the user pick labour entries for a work order and saves them to the server. onCreate reads
 * the work order, site and cost object from the intent and starts loading the labour list. Each
 * check or uncheck updates selectedLabours and the view. onDone builds one request from the
 * selected ids and runs the save task. A success response stores the returned totals on the cost
 * object and returns it to the caller.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.activities.wocost.LabourContract;
import com.cyvalix.mobile.activities.wocost.LabourView;
import com.cyvalix.mobile.activities.tracking.adapter.LabourAdapter;
import com.cyvalix.mobile.tasks.AddUpdateLabourTask;
import com.cyvalix.mobile.tasks.LabourListTask;
import com.cyvalix.mobile.tasks.PostErrorLog;
import com.cyvalix.mobile.modelClasses.Labour;
import com.cyvalix.mobile.modelClasses.WorkOrderCost;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddWorkOrderLabourActivity extends BaseActivity implements LabourContract.Listener, LabourAdapter.LabourSelectListener {
    /**
     * Selected labour by id. Putting an id that is already present replaces it, so each labour
     * appears once in the request.
     */
    HashMap<Long, Labour> selectedLabours;
    LabourView labourView;
    String workOrderId;
    String siteId;
    WorkOrderCost workOrderCost;

    private void loadLabours() {
        if (!utils.isNetworkAvailable()) {
            utils.showNoNetworkMessage(this);
            return;
        }
        AsyncTask<String, Void, ?> task = new LabourListTask(this, new LabourLoadCallback(this));
        task.execute("");
    }

    final void handleSaveResponse(String response) {
        labourView.hideProgress();
        // Code 0 with a result updates quantity and cost and returns. Code 1 shows the server
        // message. A missing result or any other code leaves the screen open.
        if (response == null) {
            Toast.makeText(this, "No response on add/update", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject respObj = null;
        try {
            respObj = new JSONObject(response);
        } catch (JSONException e) {
            reportError(utils.createErrorData(AddWorkOrderLabourActivity.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }
        if (respObj == null) {
            Toast.makeText(this, "Invalid response", Toast.LENGTH_SHORT).show();
            return;
        }
        int code = respObj.optInt("responseCode");
        if (code == 0) {
            JSONObject resultObj = respObj.optJSONObject("result");
            if (resultObj == null) {
                return;
            }
            int totalQty = resultObj.optInt("totalQuantity");
            double totalCost = resultObj.optDouble("totalCost");
            workOrderCost.setQuantity(totalQty);
            workOrderCost.setCost(totalCost);
            Toast.makeText(this, getResources().getString(R.string.inventory_addupdate_success_msg), Toast.LENGTH_SHORT).show();
            returnResult();
        } else if (code == 1) {
            String networkMsg = respObj.optString("message");
            Toast.makeText(this, networkMsg, Toast.LENGTH_SHORT).show();
        }
    }


    private void returnResult() {
        // If the device is offline here, no result is set and the screen stays open, even though
        // the save response already arrived.
        if (!utils.isNetworkAvailable()) {
            utils.showNoNetworkMessage(this);
            return;
        }
        Intent intentResult = new Intent(this, WorkOrderCostFragment.class);
        intentResult.putExtra("workorder", workOrderId);
        intentResult.putExtra("wo_cost_obj", workOrderCost);
        intentResult.putExtra("wo_site_id", siteId);
        setResult(RESULT_OK, intentResult);
        finish();
    }

    private void saveLabours() {
        if (!utils.isNetworkAvailable()) {
            utils.showNoNetworkMessage(this);
            return;
        }
        AsyncTask<String, Void, String> task = new AddUpdateLabourTask(this, new LabourNameCallback(this));
        String requestJson = buildLabourJson();
        // An empty string means nothing is selected; buildLabourJson has already shown the toast.
        if (requestJson != null && requestJson.length() == 0) {
            return;
        }
        task.execute(requestJson);
    }

    private String buildLabourJson() {
        JSONObject rootObj = new JSONObject();
        JSONArray labourArray = new JSONArray();
        if (selectedLabours.size() == 0) {
            Toast.makeText(this, getResources().getString(R.string.inventory_nochange_msg), Toast.LENGTH_SHORT).show();
            return "";
        }

        for (Map.Entry<Long, Labour> entry : selectedLabours.entrySet()) {
            JSONObject itemObject = new JSONObject();
            JSONObject toolObj = new JSONObject();
            Long id = entry.getKey();
            try {
                toolObj.put("id", id);
                // parentId is sent as a number. A work order id that is not numeric throws
                // NumberFormatException, which this catch does not cover.
                itemObject.put("parentId", Long.parseLong(workOrderId));
                // Each selected labour is sent with a duration of 1, e.g. two ticked entries give
                // two objects in workorderLabourList.
                itemObject.put("duration", 1);
                itemObject.put("labour", toolObj);
            } catch (JSONException e) {
                reportError(utils.createErrorData(AddWorkOrderLabourActivity.class.getSimpleName(), e.toString()));
                e.printStackTrace();
            }
            labourArray.put(itemObject);
        }

        try {
            rootObj.put("workorderLabourList", labourArray);
        } catch (JSONException e) {
            reportError(utils.createErrorData(AddWorkOrderLabourActivity.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }

        return rootObj.toString();
    }

    @Override
    public void onDone() {
        saveLabours();
    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public void onSelectionChanged(boolean isChecked, Labour labour, int position) {
        Long labourId = labour.getId();
        if (isChecked) {
            selectedLabours.put(labourId, labour);
            labourView.addLabour(labour, position);
        } else {
            if (selectedLabours.containsKey(labourId)) {
                selectedLabours.remove(labourId);
            }
            // The view is told whether any labour is still selected after the removal.
            labourView.removeLabour(labour, position, !selectedLabours.isEmpty());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        labourView = new LabourView(LayoutInflater.from(this), null, this);
        labourView.registerListener(this);
        View view = labourView.getRootView();
        setContentView(view);
        if (getIntent().hasExtra("workorder")) {
            workOrderId = getIntent().getStringExtra("workorder");
            siteId = getIntent().getStringExtra("wo_site_id");
        }
        if (getIntent().hasExtra("wo_cost_obj")) {
            workOrderCost = getIntent().getExtras().getParcelable("wo_cost_obj");
        }
        // The map is created before loadLabours starts filling the list, so selection changes have
        // a map to write to.
        selectedLabours = new HashMap<>();
        loadLabours();
    }

    PostErrorLog errorTask;

    private void reportError(String error) {
        if (!utils.isNetworkAvailable()) {
            return;
        }
        // Only one error upload runs at a time; errors raised while one is running, or while
        // offline, are dropped.
        if (!utils.isTaskRunning(errorTask)) {
            errorTask = new PostErrorLog(this, new NoopLabourCallback(this));
            errorTask.execute(error);
        }
    }
}

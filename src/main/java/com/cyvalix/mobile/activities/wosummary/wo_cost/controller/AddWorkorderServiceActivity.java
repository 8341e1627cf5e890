/*
 * Screen where the user picks services to add to a work order and saves them. onCreate reads the
 * work order id, site id and cost object from the intent, shows a WorkOrderInventoryCard and
 * starts loading the service list. Selection changes from the adapter update the selectedServices
 * map and the card. onDone builds a JSON request from that map and posts it, handleSaveResponse
 * copies the totals from the reply into workOrderCost, and returnResult sends the ids and updated
 * cost back as the activity result. JSON errors are sent through reportError.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.activities.wocost.ServicesContract;
import com.cyvalix.mobile.activities.wocost.WorkOrderInventoryCard;
import com.cyvalix.mobile.activities.tracking.adapter.ServicesAdapter;
import com.cyvalix.mobile.api.ServiceApi;
import com.cyvalix.mobile.api.WorkorderApi2;
import com.cyvalix.mobile.modelClasses.Services;
import com.cyvalix.mobile.modelClasses.WorkOrderCost;
import com.cyvalix.mobile.tasks.PostErrorLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddWorkorderServiceActivity extends BaseActivity implements ServicesContract.Listener, ServicesAdapter.ServicesSelectListener {

    Handler handler;
    WorkOrderCost workOrderCost;

    PostErrorLog errorLogTask;

    String siteId;
    String workOrderId;

    /**
     * Services the user has ticked, keyed by service id. Selecting the same id again replaces the
     * entry, so each service appears once in the request.
     */
    HashMap<Long, Services> selectedServices;

    WorkOrderInventoryCard costView;

    /**
     * When offline, it shows the no-network message and sends nothing.
     */
    private void saveServices() {
        if (!utils.isNetworkAvailable()) {
            utils.showNoNetworkMessage(AddWorkorderServiceActivity.this);
            return;
        }
        String jsonRequest = buildRequestJson();
        // An empty string means no services are selected, and buildRequestJson has already shown
        // the no-change toast.
        if (jsonRequest != null && jsonRequest.length() == 0) {
            return;
        }

        WorkorderApi2.addOrUpdateWoServices(
                getApplicationContext(),
                jsonRequest,
                new StringCallback(this)
        );


    }

    /**
     * Builds one entry per selected service. Example: workOrderId "42" and one selected service
     * give {"workorderServiceList":[{"parentId":42,"service":{...},"startTime":-1,"endTime":-1}]},
     * where service is parsed from that service's getObject() string.
     */
    private String buildRequestJson() {
        JSONObject jsonObject = new JSONObject();
        JSONArray servicesJsonArray = new JSONArray();

        if (selectedServices.size() == 0) {
            Toast.makeText(AddWorkorderServiceActivity.this, getResources().getString(R.string.inventory_nochange_msg), Toast.LENGTH_SHORT).show();

            return "";
        }

        for (Map.Entry<Long, Services> entry : selectedServices.entrySet()) {
            JSONObject servicesParentJson = new JSONObject();
            JSONObject servicesJson = new JSONObject();
            try {

                servicesJson.put("id", entry.getKey());
                servicesParentJson.put("parentId", Long.parseLong(workOrderId));


                servicesParentJson.put("service", new JSONObject(selectedServices.get(entry.getKey()).getObject()));
                servicesParentJson.put("startTime", -1);
                servicesParentJson.put("endTime", -1);


            } catch (JSONException e) {
                // A JSON failure is reported and logged, and the partly filled entry is still
                // added to the array below.
                reportError(utils.createErrorData(AddWorkorderServiceActivity.class.getSimpleName(),e.toString()));
                e.printStackTrace();
            }
            servicesJsonArray.put(servicesParentJson);
        }
        try {
            jsonObject.put("workorderServiceList", servicesJsonArray);

        } catch (JSONException e) {
            reportError(utils.createErrorData(AddWorkorderServiceActivity.class.getSimpleName(),e.toString()));
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private void loadServices() {
        ServiceApi.loadServices(this, new ServicesCallback(this));
    }

    /**
     * When offline, it shows the no-network message and leaves the screen open without setting a
     * result.
     */
    private void returnResult() {
        if (!utils.isNetworkAvailable()) {
            utils.showNoNetworkMessage(AddWorkorderServiceActivity.this);
            return;
        }
        Intent returnIntent = new Intent(AddWorkorderServiceActivity.this, WorkOrderCostFragment.class);
        returnIntent.putExtra("workorder", workOrderId);
        // workOrderCost carries the totals written by handleSaveResponse, so this has to run after
        // they are set.
        returnIntent.putExtra("wo_cost_obj", workOrderCost);
        returnIntent.putExtra("wo_site_id", siteId);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onDone() {
        saveServices();

    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_workorder_service);

        handler = new Handler(Looper.getMainLooper());

        costView = new WorkOrderInventoryCard(LayoutInflater.from(this), null, this);
        costView.registerListener(this);

        setContentView(costView.getRootView());


        // siteId is read only when the workorder extra is present; otherwise both ids stay null.
        if (getIntent().hasExtra("workorder")) {
            workOrderId = getIntent().getStringExtra("workorder");
            siteId = getIntent().getStringExtra("wo_site_id");


        }

        if (getIntent().hasExtra("wo_cost_obj")) {
            workOrderCost = getIntent().getExtras().getParcelable("wo_cost_obj");


        }

        // Created in onCreate before services load, because onSelectionChanged and
        // buildRequestJson both read it.
        selectedServices = new HashMap<>();


        loadServices();
    }

    /**
     * Hides the card's progress, then acts on the reply. A null reply shows a toast. An unparsable
     * reply, a code other than 0 or 1, or a missing result object ends with no further action.
     * Code 1 shows the server's message.
     */
    final void handleSaveResponse(String response) {

        costView.hideProgress();

        if (response == null) {

            Toast.makeText(AddWorkorderServiceActivity.this, "No response on add/update", Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject object = null;
        try {
            object = new JSONObject(response);
        } catch (JSONException e) {
            reportError(utils.createErrorData(AddWorkorderServiceActivity.class.getSimpleName(),e.toString()));
            e.printStackTrace();
        }
        if (object == null) {
            return;
        }

        int responseCode = object.optInt("responseCode");

        if (responseCode == 0) {
            JSONObject result = object.optJSONObject("result");
            if (result == null) {
                return;
            }
            // When a field is missing, optInt gives 0 and optDouble gives NaN, and those values
            // are stored as they are.
            int quantity = result.optInt("totalQuantity");
            double cost = result.optDouble("totalCost");

            workOrderCost.setQuantity(quantity);
            workOrderCost.setCost(cost);

            Toast.makeText(AddWorkorderServiceActivity.this, getResources().getString(R.string.inventory_addupdate_success_msg), Toast.LENGTH_SHORT).show();
            returnResult();
        } else if (responseCode == 1) {
            Toast.makeText(AddWorkorderServiceActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
        }


    }

    // Reports the error data unless a report is already running.
    private void reportError(String jsonString) {
        // When offline, the report is dropped rather than kept for later.
        if (!utils.isNetworkAvailable()) {
            return;
        }
        if (!utils.isTaskRunning(errorLogTask)) {
            errorLogTask = new PostErrorLog(this, new EmptyStringCallback(this));
            errorLogTask.execute(jsonString);
        }
    }

    /**
     * Keeps selectedServices and the card in step. On deselect the card is told whether any
     * selection remains, for example false after the last one is removed.
     */
    @Override
    public void onSelectionChanged(boolean selected, Services service, int position) {
        Long id = service.getId();
        if (selected) {
            selectedServices.put(id, service);
            costView.addService(service, position);

        } else {
            if (selectedServices.containsKey(id)) {
                selectedServices.remove(id);
            }
            costView.removeService(service, position,  !selectedServices.isEmpty());

        }
    }


}

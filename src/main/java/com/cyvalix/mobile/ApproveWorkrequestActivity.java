/*
 * Builds the approval form from the passed work request and from category and priority lookups
 * stored in AppDelegate, then keeps the chosen ids in fields that later picks overwrite.
 * setAssignee and onItemClick receive results from the team/staff and site/building pickers, the
 * spinners update through their own listeners, and ApproveRequestTask sends the approval in the
 * background. A reply with responseCode 0 closes the screen with RESULT_OK. Any other reply shows
 * a toast and leaves the form open. A reply that does not parse is also posted through
 * reportError.
 */
package com.cyvalix.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.adapters.PrioritySpinnerAdapter;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Building;
import com.cyvalix.mobile.modelClasses.Groups;
import com.cyvalix.mobile.modelClasses.Priority;
import com.cyvalix.mobile.modelClasses.Sites;
import com.cyvalix.mobile.modelClasses.Users;
import com.cyvalix.mobile.modelClasses.WorkRequest;
import com.cyvalix.mobile.tasks.PostErrorLog;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.HttpApiClient;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Approves a work request, optionally setting its team/staff, site/building, priority and category.
 * Opened with "woid" and "workrequest_pojo"; RESULT_OK once the server accepts the approval.
 */
public class ApproveWorkrequestActivity extends BaseActivity implements ItemClickListener<Object> {

    long workOrderId;
    /**
     * -1 means "not set" for each id, and every id stays that way when no work request is passed
     * in.
     */
    long assignedGroupId = -1, assignedToId = -1, siteId = -1, spaceId = -1, initialSpaceId = -1;
    long defaultPriorityId = -1, categoryId = -1;
    String priorityName, categoryName, authToken, selectedSiteName;
    List<String> categoryNames = new ArrayList<>();
    Map<Long, String> categoryMap;
    List<Priority> priorities = new ArrayList<>();
    TextView assignedToView, resourceNameView;
    ImageView cancelAssignmentIcon, cancelSiteIcon;
    AppUtils workRequestHelper = AppUtils.INSTANCE;
    /**
     * Kept between calls so reportError can tell whether the previous report is still running.
     */
    PostErrorLog errorLogTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_workrequest);
        authToken = AppDelegate.instance.getAuthToken();
        workOrderId = getIntent().getLongExtra("woid", -1);
        WorkRequest workRequest = getIntent().getParcelableExtra("workrequest_pojo");

        Spinner categorySpinner = findViewById(R.id.category_spinner);
        Spinner prioritySpinner = findViewById(R.id.priority_spinner);
        Button cancelButton = findViewById(R.id.approve_cancel_button);
        Button confirmButton = findViewById(R.id.approve_confirm_button);
        assignedToView = findViewById(R.id.assigned_to_name);
        resourceNameView = findViewById(R.id.resource_name);
        cancelAssignmentIcon = findViewById(R.id.cancel_assignment);
        cancelSiteIcon = findViewById(R.id.cancel_site);

        Gson gson = new Gson();
        // Both lookups are stored as JSON strings of id-to-name maps, and Gson returns null for a
        // missing string. A null category map is replaced just below, and a null priority map
        // simply adds no priorities.
        categoryMap = gson.fromJson((String) AppDelegate.instance.getValue("categoryList"), new ApproveMapToken(this).getType());
        Map<Long, String> priorityMap = gson.fromJson((String) AppDelegate.instance.getValue("priorityList"), new ApproveMapToken(this).getType());
        if (categoryMap == null) {
            categoryMap = new java.util.HashMap<>();
        }
        // "---" at position 0 stands for no category, so spinner positions are one ahead of the
        // map's values. With values [A, B], A sits at position 1 and B at position 2.
        categoryNames.add("---");
        categoryNames.addAll(categoryMap.values());
        if (priorityMap != null) {
            for (Map.Entry<Long, String> entry : priorityMap.entrySet()) {
                priorities.add(new Priority(entry.getKey(), entry.getValue()));
            }
        }

        // Without a request every id stays -1 and the site text is not filled.
        if (workRequest != null) {
            assignedGroupId = workRequest.getAssigned_group_id();
            assignedToId = workRequest.getAssigned_to_id();
            categoryId = workRequest.getCategory_id();
            defaultPriorityId = workRequest.getPriority_id();
            spaceId = workRequest.getResource_id();
            // initialSpaceId keeps the resource the request came with, while spaceId follows later
            // site or building picks.
            initialSpaceId = spaceId;
            siteId = workRequest.getSiteId();
            selectedSiteName = workRequest.getResource_name();
            resourceNameView.setText(selectedSiteName);
        }

        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_text, categoryNames);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(categoryAdapter);
        // getPosition returns -1 when categoryId has no name in the map, which includes the -1
        // "not set" value. Math.max turns that into 0, the "---" entry. Passing false selects
        // without animation.
        categorySpinner.setSelection(Math.max(0, categoryAdapter.getPosition(categoryMap.get(categoryId))), false);
        categorySpinner.setOnItemSelectedListener(new CategorySelectedListener(this));

        PrioritySpinnerAdapter priorityAdapter = new PrioritySpinnerAdapter(this, R.layout.priority_spinner, R.id.priority_tv, priorities);
        prioritySpinner.setAdapter(priorityAdapter);
        // The loop does not stop at a match, so the last priority with a matching id wins. With no
        // match, priorityName stays null and the spinner keeps its first item.
        for (int i = 0; i < priorities.size(); i++) {
            if (priorities.get(i).getId() == defaultPriorityId) {
                prioritySpinner.setSelection(i, false);
                priorityName = priorities.get(i).getPriority();
            }
        }
        prioritySpinner.setOnItemSelectedListener(new PrioritySelectedListener(this));

        // One listener instance is shared by the assignee text, the site text and their two cancel
        // icons.
        ApproveRequestClickListener clickListener = new ApproveRequestClickListener(this);
        assignedToView.setOnClickListener(clickListener);
        resourceNameView.setOnClickListener(clickListener);
        cancelAssignmentIcon.setOnClickListener(clickListener);
        cancelSiteIcon.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(new ApproveRequestSubmitListener(this));
        cancelButton.setOnClickListener(new ApproveRequestCloseListener(this));
    }

    /**
     * Team/staff chosen in the selection dialog; a missing part shows as "---".
     */
    public void setAssignee(Groups group, Users user) {
        // Each part falls back on its own. A team picked without staff shows as "Maintenance/---"
        // and sets assignedToId to -1.
        assignedGroupId = group != null ? group.getGroup_id() : -1;
        assignedToId = user != null ? user.getOuid() : -1;
        String teamName = group != null ? group.getGroup_name() : "---";
        String staffName = user != null ? user.getName() : "---";
        assignedToView.setText(teamName + "/" + staffName);
        // The cancel icon appears after every call, even when both parts are null and the text
        // reads "---/---".
        cancelAssignmentIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Site or building chosen in the selection dialog.
     */
    @Override
    public void onItemClick(Object item, int position, int id) {
        // A site sets both siteId and spaceId to the site's own id. A building keeps its site's id
        // as siteId and its own id as spaceId. Any other item type leaves every field and view
        // unchanged.
        if (item instanceof Sites) {
            Sites site = (Sites) item;
            siteId = site.getSiteId();
            spaceId = site.getSiteId();
            selectedSiteName = site.getSiteName();
        } else if (item instanceof Building) {
            Building building = (Building) item;
            siteId = building.getSiteId();
            spaceId = building.getId();
            selectedSiteName = building.getBuildingName();
        } else {
            return;
        }
        resourceNameView.setText(selectedSiteName);
        cancelSiteIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Posts an error report; dropped offline or while one is being sent.
     */
    final void reportError(String errorData) {
        // A report is dropped rather than queued when offline or while the last task still runs,
        // so at most one report is in flight. A new task is made for each report because an
        // AsyncTask runs only once.
        if (workRequestHelper.isNetworkAvailable() && !workRequestHelper.isTaskRunning(errorLogTask)) {
            errorLogTask = new PostErrorLog(this, new ApproveRequestCallback(this));
            errorLogTask.execute(errorData);
        }
    }

    /**
     * Params: path, token, body. Offline the request is not sent.
     */
    class ApproveRequestTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // AsyncTask does not call onPostExecute for a cancelled task, so returning before the
            // progress dialog keeps showing and hiding it paired.
            if (!workRequestHelper.isNetworkAvailable()) {
                workRequestHelper.showNoNetworkMessage(ApproveWorkrequestActivity.this);
                cancel(true);
                return;
            }
            dialogHelper.showProgressDialog(ApproveWorkrequestActivity.this, null, getString(R.string.approving_request));
        }

        @Override
        protected String doInBackground(String... params) {
            // The params go through in the order the task was started with: path, token, body.
            return HttpApiClient.postWithAuth(params);
        }

        @Override
        protected void onPostExecute(String response) {
            // Hidden before anything else so the dialog closes on success and failure alike.
            dialogHelper.hideProgressDialog();
            JSONObject result = null;
            try {
                // A reply that is not a JSON object is reported and leaves result null, which
                // falls into the failure branch below.
                result = new JSONObject(response);
            } catch (Exception e) {
                reportError(workRequestHelper.createErrorData(ApproveRequestTask.class.getSimpleName(), e.toString()));
            }
            if (result != null && result.optInt("responseCode") == 0) {
                Toast.makeText(ApproveWorkrequestActivity.this, R.string.request_approved, Toast.LENGTH_SHORT).show();
                // The empty Intent only carries RESULT_OK back to the caller.
                setResult(Activity.RESULT_OK, new Intent());
                finish();
            } else {
                // The server's message is shown when the reply has one; otherwise the generic
                // failure text is used.
                String message = result != null ? result.optString("message", getString(R.string.request_approve_failed)) : getString(R.string.request_approve_failed);
                Toast.makeText(ApproveWorkrequestActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}

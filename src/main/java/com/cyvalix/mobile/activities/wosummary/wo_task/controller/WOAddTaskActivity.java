/*
 * Screen that adds a task to a work order. readIntentExtras fills the fields from the launching
 * intent, and onCreate builds an AddTaskView presenter, registers this activity as its section
 * listener and sets the presenter's view as content. As listener it gets openResourceChooser,
 * whose chooser reply is pushed back into the presenter, and saveTask, which wraps the task JSON
 * and submits it through AddWoTaskTask with AddTaskCallback handling the reply. reportError posts
 * error logs through PostErrorLog.
 */
package com.cyvalix.mobile.activities.wosummary.wo_task.controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;

import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.activities.SpaceAssetChooserDialog;
import com.cyvalix.mobile.activities.tasks.AddTaskView;
import com.cyvalix.mobile.activities.tasks.TaskSectionsView;
import com.cyvalix.mobile.modelClasses.TaskSections;
import com.cyvalix.mobile.tasks.AddWoTaskTask;
import com.cyvalix.mobile.tasks.PostErrorLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WOAddTaskActivity extends BaseActivity implements TaskSectionsView.SectionListener {

    private TaskSectionsView presenter;
    /**
     * resourceId starts at -1 when no "resourceId" extra is passed; workOrderId and siteId start
     * at 0.
     */
    long workOrderId,resourceId = -1,siteId;
    String woName, resourceName, resourceType;
    ArrayList<TaskSections> sections;
    private AddWoTaskTask addTaskRunner;
    PostErrorLog errorLogTask;
    boolean isFromSection=false;

    /**
     * Expects the intent to carry an extras bundle; each field changes only when its key is
     * present, otherwise it keeps its default.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("WORKORDER_ID")) {
            workOrderId = bundle.getLong("WORKORDER_ID");
        }
        if (bundle.containsKey("mainSiteId")) {
            siteId = bundle.getLong("mainSiteId");
        }
        if (bundle.containsKey("SECTION_NAME_LIST")) {
            sections = bundle.getParcelableArrayList("SECTION_NAME_LIST");
        }
        if (bundle.containsKey("IS_FROM_SECTION")) {
            isFromSection = bundle.getBoolean("IS_FROM_SECTION");
        }
        if (bundle.containsKey("WO_NAME")) {
            woName = bundle.getString("WO_NAME");
        }
        if (bundle.containsKey("resourceId")) {
            resourceId = bundle.getLong("resourceId");
        }
        if (bundle.containsKey("resourceName")) {
            resourceName = bundle.getString("resourceName");
        }
        // The type is read under the key "respurceType", the same key onActivityResult reads from
        // the chooser's reply.
        if (bundle.containsKey("respurceType")) {
            resourceType = bundle.getString("respurceType");
        }
    }

    /**
     * Send create task request to server
     */
    private void submitTask(String params) {
        // Without a network a message is shown and nothing is sent.
        if (!utils.isNetworkAvailable()) {
            utils.showNoNetworkMessage(this);
            return;
        }

        // Only one add request runs at a time; a save made while one is running is dropped without
        // notice.
        if (!utils.isTaskRunning(addTaskRunner)) {
            addTaskRunner = new AddWoTaskTask(this, new AddTaskCallback(this));
            addTaskRunner.execute(params);
        }
    }
    /**
     * Send an error log to the server
     */
    public void reportError(String params) {
        // Unlike submitTask, a missing network drops the log silently, and a second log is dropped
        // while one is still posting.
        if (!utils.isNetworkAvailable()) {
            return;
        }

        if (!utils.isTaskRunning(errorLogTask)) {
            errorLogTask = new PostErrorLog(this, new EmptyAddTaskCallback(this));
            errorLogTask.execute(params);
        }
    }

    @Override
    public void openResourceChooser() {
        // Open the site/building chooser
        Intent intent = new Intent(WOAddTaskActivity.this, SpaceAssetChooserDialog.class);
        intent.putExtra("selectionType", "site_building");
        intent.putExtra("mainSiteId", siteId);
        // Request code 111 is the one onActivityResult matches.
        startActivityForResult(intent, 111);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled chooser or another request code leaves the shown details unchanged.
        if ((resultCode == RESULT_OK) && (requestCode == 111)) {
            Bundle fromKeys = intent.getExtras();
            fromKeys.getLong("mainSiteId", -1);
            // Missing reply extras fall back to -1 for the id and empty strings for name and type
            // before reaching the presenter.
            long selectedResourceId = fromKeys.getLong("resourceId", -1);
            String selectedResourceName = fromKeys.getString("resourceName", "");
            String selectedResourceType = fromKeys.getString("respurceType", "");
            presenter.showDetails(selectedResourceId, selectedResourceName, selectedResourceType);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readIntentExtras();
        presenter = new AddTaskView(LayoutInflater.from(this), null, this);

        presenter.registerListener(this);

        // Sections and resource details are shown only when a section list came with the intent;
        // without it the presenter gets neither.
        if (sections != null) {
            presenter.showSections(sections, isFromSection, woName);
            presenter.showDetails(resourceId, resourceName, resourceType);
        }

        setContentView(presenter.getRootView());
    }

    @Override
    public void saveTask(String params) {

        try {
            // Wraps the task JSON under "task" and adds the work order id. For example,
            // {"subject":"X"} with workOrderId 42 becomes
            // {"task":{"subject":"X","parentTicketId":42}}. Malformed params throw JSONException,
            // which is printed, and nothing is sent.
            JSONObject mainObject = new JSONObject();
            JSONObject jsonObject = new JSONObject(params);
            jsonObject.put("parentTicketId", workOrderId);
            mainObject.put("task", jsonObject);
            Log.d("WOAddTaskActivity", "ADD TASK PARAMS " + mainObject.toString());
            submitTask(mainObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

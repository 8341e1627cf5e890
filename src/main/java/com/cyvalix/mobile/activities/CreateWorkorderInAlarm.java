/*
 * Creates a work order from an alarm occurrence. onCreate reads the alarm, site and occurrence ids
 * from the intent and loads the category and priority maps that AppDelegate stores as JSON. It
 * fills the two spinners and wires their listeners, and those listeners and the assignee picker
 * then update the id fields. submitForm packs the ids into a JSON payload keyed by the occurrence
 * id and hands it to submitWorkOrder, which starts a CreateWorkorderFromAlarm task only when the
 * network is up and no earlier task is running. A JSON failure is reported through a PostErrorLog
 * task under the same guards.
 */
package com.cyvalix.mobile.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.adapters.PrioritySpinnerAdapter;
import com.cyvalix.mobile.tasks.CreateWorkorderFromAlarm;
import com.cyvalix.mobile.tasks.PostErrorLog;
import com.cyvalix.mobile.modelClasses.Groups;
import com.cyvalix.mobile.modelClasses.Priority;
import com.cyvalix.mobile.modelClasses.Users;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.ProgressDialogHelper;
import com.cyvalix.mobile.util.DbHelper;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateWorkorderInAlarm extends BaseActivity{
    SharedPreferences preferences, cyvalixPreferences;
    AppDelegate appDelegate = AppDelegate.instance;
	DbHelper alarmUtil = DbHelper.INSTANCE;
    ProgressDialogHelper errorUtil = ProgressDialogHelper.INSTANCE;
	ImageView cancelSiteImage, cancelAssignmentImage;
    TextView resourceNameText, assignedToText, formHeadingText, siteHeadingText;
	Spinner categorySpinner, prioritySpinner;
	Button confirmButton, cancelButton;
	List<String> categoryNames;
	String teamName, staffName, categoryName, authToken, priorityJson;
	/**
	 * -1 marks an unset team, user, site or occurrence, and submitForm sends -1 ids unchanged.
	 * categoryId and priorityId start at 0 until a selection or the "Low" default sets them.
	 */
	long alarmId, categoryId, assignedUserId = -1, assignedTeamId = -1, siteId = -1, priorityId, alarmOccId = -1;
	PostErrorLog errorLogTask;
	CreateWorkorderFromAlarm createTask;
	/**
	 * priorityMap is replaced by the parsed JSON in onCreate, and categoryMap is only set there,
	 * so both are usable only after onCreate.
	 */
	Map<Long, String> categoryMap, priorityMap = new HashMap<>();
	List<Priority> priorities = new ArrayList<>();
	Priority selectedPriority;
	PrioritySpinnerAdapter priorityAdapter;
	AppUtils networkUtil = AppUtils.INSTANCE;


	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_approve_workrequest );
		setupViews();
		preferences = getApplicationContext().getSharedPreferences("myPref", MODE_PRIVATE);
		cyvalixPreferences = getApplicationContext().getSharedPreferences("cyvalix_preference", MODE_PRIVATE);
		authToken = appDelegate.getAuthToken();
		Gson gson = new Gson();
		Type type = new HashMapLongStringTypeToken(this).getType();

		Intent intent = getIntent();
		// Each missing extra falls back to -1.
		alarmId = intent.getLongExtra("alarmId", -1);
		siteId = intent.getLongExtra("mainSiteId", -1);
		alarmOccId = intent.getLongExtra("alarmOccId", -1);
		Log.e("alarmId",String.valueOf(alarmId));
		Log.e("alarmSiteID",String.valueOf(siteId));

		// Both JSON strings must already be stored in AppDelegate, because the loops below iterate
		// the parsed maps directly.
		String categoryJson = (String) appDelegate.getValue("categoryList");
		categoryMap = gson.fromJson(categoryJson, type);
		priorityJson = (String) appDelegate.getValue("priorityList");
		priorityMap = gson.fromJson(priorityJson, type);
		// Every entry becomes a spinner item. The entry named exactly "Low" becomes the default
		// selection and priorityId; if several match, the last in iteration order wins. If none
		// match, selectedPriority stays null and priorityId stays 0.
		for (Map.Entry<Long, String> entry : priorityMap.entrySet()) {
			priorities.add(new Priority(entry.getKey(), entry.getValue()));
			if (entry.getValue().equals("Low")) {
				selectedPriority = new Priority(entry.getKey(), entry.getValue());
				priorityId = entry.getKey();
			}


		}

		categoryNames = new ArrayList<>();
		// The "---" placeholder takes position 0, so each category's spinner position is its place
		// in the map's iteration order plus one.
		categoryNames.add("---");

		for(Map.Entry<Long, String> entry: categoryMap.entrySet()) {
			categoryNames.add(entry.getValue());
		}

		ArrayAdapter<String>  spinnerArrayAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_text,categoryNames);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		categorySpinner.setAdapter(spinnerArrayAdapter);

		// categoryId is still 0 here, so this looks up key 0. Without that key, get returns null
		// and getPosition yields -1.
		int categorySpinnerPosition = spinnerArrayAdapter.getPosition(categoryMap.get(categoryId));

		categorySpinner.setSelection(categorySpinnerPosition,false);
		categorySpinner.setOnItemSelectedListener(new AlarmSiteSelectListener(this));

		priorityAdapter = new PrioritySpinnerAdapter(this, R.layout.priority_spinner, R.id.priority_tv, priorities);

        prioritySpinner.setAdapter(priorityAdapter);
		int pos = priorityAdapter.findPosition(selectedPriority);
		prioritySpinner.setSelection(pos);

		prioritySpinner.setOnItemSelectedListener(new AlarmPrioritySelectListener(this));

	}



    /**
     * Builds the work order payload for the alarm occurrence and submits it
     */
    public void submitForm() {
		// Payload shape: {id: alarmOccId, workorder: {assignmentGroup: {id}, assignedTo: {id},
		// priority: {id}, category: {id}, isWoCreated: true}}.
		JSONObject obj = new JSONObject();
		JSONObject workorder = new JSONObject();
		JSONObject category = new JSONObject();
		JSONObject assignmentGroup = new JSONObject();
		JSONObject assignedTo = new JSONObject();
		JSONObject priority = new JSONObject();
		try {
			assignmentGroup.put("id", assignedTeamId);
			workorder.put("assignmentGroup", assignmentGroup);
			assignedTo.put("id", assignedUserId);
			workorder.put("assignedTo", assignedTo);
			priority.put("id", priorityId);
			workorder.put("priority", priority);
			category.put("id", categoryId);
			workorder.put("category", category);
			workorder.put("isWoCreated", true);
			obj.put("id", alarmOccId);
			obj.put("workorder",workorder);
			Log.e("createWoObj", obj.toString());
			// Sending happens only if every put succeeded; a JSONException skips it and goes to
			// reportError instead.
			submitWorkOrder(obj);


		} catch (JSONException e) {
			reportError(networkUtil.createErrorData(CreateWorkorderInAlarm.class.getSimpleName(), e.toString()));
			e.printStackTrace();
		}


    }

	/**
	 * This is created as a field, so it already exists when setupViews attaches it in
	 * onCreate.
	 */
	View.OnClickListener clickListener = new AlarmClickListener(this);


	/**
	 * Runs after setContentView because it looks up views in that layout. It relabels the confirm
	 * button and heading, and hides the site, resource and clear controls. The clear icon stays
	 * hidden until onAssigneeSelected shows it, and all four clickable views share the
	 * clickListener field.
	 */
	public void setupViews() {
        categorySpinner = findViewById(R.id.category_spinner);
        prioritySpinner = findViewById(R.id.priority_spinner);
		cancelButton = findViewById(R.id.approve_cancel_button);
		confirmButton = findViewById(R.id.approve_confirm_button);
		resourceNameText = findViewById(R.id.resource_name);
		assignedToText = findViewById(R.id.assigned_to_name);
		formHeadingText = findViewById(R.id.form_heading);
		siteHeadingText = findViewById(R.id.site_building_heading);
		cancelSiteImage = findViewById(R.id.cancel_site);
		cancelAssignmentImage = findViewById(R.id.cancel_assignment);

		cancelAssignmentImage.setVisibility(View.GONE);
		confirmButton.setText(R.string.create);
		formHeadingText.setText(R.string.create_workorder);
		siteHeadingText.setVisibility(View.GONE);
		resourceNameText.setVisibility(View.GONE);
		cancelSiteImage.setVisibility(View.GONE);

		assignedToText.setOnClickListener(clickListener);
		cancelAssignmentImage.setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);

	}

	/**
	 * A null group or one named "None" resets the team to -1 and "---", and a null user does the
	 * same for staff. For example, group "Ops" with no user shows "Ops/---" and leaves
	 * assignedUserId at -1. The clear icon is shown even when both are reset.
	 */
	public void onAssigneeSelected(Groups selectedGroup, Users selectedUser) {
		if (selectedGroup == null || selectedGroup.getGroup_name().equals("None")) {

			assignedTeamId = -1;
			teamName = "---";
		}
		else {
			Log.e("TeamVal", selectedGroup.getGroup_name());
			assignedTeamId = selectedGroup.getGroup_id();
			teamName = selectedGroup.getGroup_name();
		}
		if (selectedUser == null) {
			assignedUserId = -1;
			staffName = "---";

		} else {
			Log.e("staffVal", selectedUser.getName());
			assignedUserId = selectedUser.getOuid();
			staffName = selectedUser.getName();
		}

		String assignedToNameString = teamName + "/" + staffName;
		assignedToText.setText(assignedToNameString);
		cancelAssignmentImage.setVisibility(View.VISIBLE);
	}

	public void submitWorkOrder(JSONObject obj)
	{
		// When offline, the user sees the no-network message and the payload is dropped.
		if (!networkUtil.isNetworkAvailable())
		{
			networkUtil.showNoNetworkMessage(this);
			return;
		}

		// While an earlier createTask is still running, the call is ignored without notice, so at
		// most one creation request is in flight. The task gets alarmId and the serialized payload
		// as its two string arguments.
		if (!networkUtil.isTaskRunning(createTask))
		{
			createTask = new CreateWorkorderFromAlarm(this,new WorkorderCreateCallback(this));
			createTask.execute(String.valueOf(alarmId), obj.toString());
		}
	}

	/**
	 * Unlike submitWorkOrder, this is silent when offline. The log is dropped in that case, and
	 * also while a previous error task is still running.
	 */
	final void reportError(String errorLog)
	{
		if (!networkUtil.isNetworkAvailable())
		{
			return;
		}

		if (!networkUtil.isTaskRunning(errorLogTask))
		{
			errorLogTask = new PostErrorLog(this,new EmptyWorkorderCreateCallback(this));
			errorLogTask.execute(errorLog);
		}

	}


}

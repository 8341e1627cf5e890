package com.cyvalix.mobile.activities.wosummary.controller;

import java.util.HashMap;

/**
 * Key/value map that the work-order summary screen shares with its tabs (e.g. "wo_task_editable",
 * "wo_task_update_req", "wo_task_completed_key", "wo_task_count_key", "wo_cost_key").
 */
public interface WorkorderSummaryListener {

    HashMap<String, String> getDataMap();

    void putData(String key, String value);

    void onValueChanged(String key, String value);
}

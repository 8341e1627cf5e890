/*
 * Shows every field of a workorder, passed as a JSON string in the "dataObj" intent extra, as a
 * key/value list. onCreate parses the object and converts any key containing "date" from epoch
 * milliseconds to a formatted date. It then hands the resulting map to WorkOrderDetailAdapter.
 * Parse problems go through reportError, which posts at most one error-log task at a time and only
 * when the network is up.
 */
package com.cyvalix.mobile.activities;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;
import com.cyvalix.mobile.adapters.WorkOrderDetailAdapter;
import com.cyvalix.mobile.tasks.PostErrorLog;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreWorkorderDetails extends BaseActivity {

    RecyclerView detailsList   ;
    WorkOrderDetailAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * HashMap keeps no insertion order, so the map does not carry over the order of the JSON
     * fields.
     */
    Map<String, String> details = new HashMap<>();
    String dataJson ;

    PostErrorLog errorLogTask;
    private String TAG = MoreWorkorderDetails.class.getSimpleName();
    private void reportError(String data) {
        if (!utils.isNetworkAvailable()) {
            return;
        }
        // While an earlier error-log task is still running, new reports are dropped rather than
        // queued.
        if (!utils.isTaskRunning(errorLogTask)) {
            errorLogTask = new PostErrorLog(this, new MoreWorkorderDetailsCallback(this));
            errorLogTask.execute(data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_workorder_details);
        setTitle(R.string.workorder_details);
        dataJson = getIntent().getExtras().getString("dataObj");
        Log.e("dataObj",dataJson);
        layoutManager = new LinearLayoutManager(this);
        detailsList = (RecyclerView) findViewById(R.id.wo_more_details);
        try {
            JSONObject jsonObj = new JSONObject(dataJson);
            Iterator<String> keys = jsonObj.keys();
            String key;
            while (keys.hasNext()) {
                key = keys.next();
                // toString turns nested objects, numbers and JSONObject.NULL into text, so every
                // stored value is a string.
                String value = jsonObj.get(key).toString();
                // The match is case-sensitive, so a key such as "dueDate" is not converted. A
                // non-numeric value under a matching key is reported and then kept unchanged.
                if (key.contains("date")) {
                    try {
                        long jdate = Long.parseLong(value);
                        Date dueDate = new Date(jdate);
                        value = DateFilterUtil.formatDate(dueDate);
                    } catch (NumberFormatException e) {
                        String errorValue = utils.createErrorData(this.getClass().getSimpleName(), e.toString());
                        reportError(errorValue);
                        Log.e(TAG, "Possible Error: Date value not a long value" + e.getMessage());
                    }
                }
                details.put(String.valueOf(key), value);
            }
        } catch (JSONException e) {
            String msg = utils.createErrorData(MoreWorkorderDetails.class.getSimpleName(), e.toString());
            reportError(msg);
            e.printStackTrace();
        }
        // The adapter is attached only when at least one field was parsed; on empty or invalid
        // JSON the list is left with no adapter.
        if(details != null && !details.isEmpty()) {
            adapter = new WorkOrderDetailAdapter(details, this);
            detailsList.setLayoutManager(layoutManager);
            detailsList.setAdapter(adapter);
        }
    }
}

/*
 * Shows a maintenance notice built from the JSON in the intent's response extra. This happens on
 * first launch and again when a new intent reaches a running instance. The JSON supplies an
 * optional message plus start and end times in epoch milliseconds, which are shown as a range.
 * Back presses are swallowed, so the back key does not leave this screen.
 */
package com.cyvalix.mobile.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;
import com.cyvalix.mobile.api.PicklistApi;

import org.json.JSONException;
import org.json.JSONObject;

public class UnderMaintenanceActivity extends BaseActivity {
    ProgressBar progressBar;
    TextView maintenanceText, timeText;
    Button retryButton;
    ImageView imageView;

    @Override
    public void onBackPressed() {
    }

    /**
     * Asks the server for its status through PicklistApi; the response goes to a
     * MaintenanceCallback bound to this activity.
     */
    final void checkServerStatus() {
        PicklistApi.checkServerStatus(this, new MaintenanceCallback(this));
    }

    /**
     * Looks the views up itself because it runs from onCreate before the fields are set, and again
     * from onNewIntent. It makes the notice views visible and hides the spinner before parsing.
     */
    private void showMaintenanceMessage(String text) {
        try {
            retryButton = findViewById(R.id.retryBtn);
            timeText = findViewById(R.id.time);
            progressBar = findViewById(R.id.progressBar);
            maintenanceText = findViewById(R.id.maintenance_text);
            imageView = findViewById(R.id.image);
            imageView.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
            maintenanceText.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            JSONObject jsonObject = new JSONObject(text);
            String message = "We are currently upgrading our system to make it even more useful for you. We'll be back soon.";

            // The built-in text is kept unless the JSON has a message key. optLong yields 0 for a
            // missing or non-numeric time, and that 0 is formatted like any other value.
            if (jsonObject.has("message")) message = jsonObject.optString("message");

            long startTimeStamp = jsonObject.optLong("startTime");
            long endTimeStamp = jsonObject.optLong("endTime");

            maintenanceText.setText(message);
            String startTime = DateFilterUtil.formatMillis("dd MMM hh a", startTimeStamp);
            String endTime = DateFilterUtil.formatMillis("dd MMM hh a", endTimeStamp);
            Log.e("start", startTime);
            Log.e("end", endTime);

            // The two formatted times are joined with a spaced hyphen, each in the day, month and
            // 12-hour pattern above.
            timeText.setText(startTime + " - " + endTime);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_under_maintenance);
        showMaintenanceMessage(getIntent().getStringExtra("response"));
        // The retry button gets its listener only here, since showMaintenanceMessage never sets
        // one.
        retryButton = findViewById(R.id.retryBtn);
        timeText = findViewById(R.id.time);
        progressBar = findViewById(R.id.progressBar);
        maintenanceText = findViewById(R.id.maintenance_text);
        imageView = findViewById(R.id.image);
        progressBar.setVisibility(View.GONE);
        retryButton.setOnClickListener(new UnderMaintenanceRetryListener(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showMaintenanceMessage(intent.getStringExtra("response"));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

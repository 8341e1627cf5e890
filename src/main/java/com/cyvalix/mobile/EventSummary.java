/*
 * Shows the summary of one event. onCreate reads the event id and subject from the intent extras,
 * puts the subject in the toolbar subtitle, binds the views, and starts SummaryLoadTask with the
 * stored auth token. The task fetches the event's JSON in the background. It then fills the
 * fields, writes "---" for a null source, entity, state or priority, and colours the header by
 * severity. JSON errors are posted through PostErrorLog when the network is available.
 */
package com.cyvalix.mobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.tasks.PostErrorLog;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CyvalixUtil;
import com.cyvalix.mobile.util.HttpApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class EventSummary extends BaseActivity  {

    /**
     * Kept so reportError can tell whether the previous error post is still running.
     */
    PostErrorLog errorLogTask;

    /**
     * Skips the report when offline or while the last error post is unfinished, so at most one
     * post runs at a time and reports made meanwhile are dropped.
     */
    private void reportError(String errorData) {
        if (!AppUtils.INSTANCE.isNetworkAvailable()) {
            return;
        }
        if (!AppUtils.INSTANCE.isTaskRunning(errorLogTask)) {
            // A new task is created each time because an AsyncTask can be executed only once.
            errorLogTask = new PostErrorLog(this, new EventSummaryCallback(this));
            errorLogTask.execute(errorData);
        }
    }

    TextView eventId, severity, subject, createdTime, source, entity, status, createdOn, priority;
    LinearLayout headerLayout, summaryLayout;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_summary);
        Toolbar toolbar = findViewById(R.id.event_toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.event_Summary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Bundle extras = getIntent().getExtras();
        // Bundle.getLong returns 0 when the eventId extra is absent.
        long summaryEventId = extras.getLong("eventId");
        String summarySubject = extras.getString("eventSubject");
        // A subject over 40 characters is cut to its first 37 characters plus "...", which gives
        // exactly 40. For example, a 50-character subject shows characters 0 to 36 followed by the
        // ellipsis.
        if(summarySubject.length()>40){
            String newSubject = summarySubject.substring(0, 37) + "...";
            setToolbarSubtitle(newSubject);
        } else {
            setToolbarSubtitle(summarySubject);
        }

        SharedPreferences pref = getApplicationContext().getSharedPreferences("myPref", Context.MODE_PRIVATE);
        // Null if no token has been stored; it is passed on to the request as it is.
        String authToken = pref.getString("authToken", null);
        eventId = findViewById(R.id.event_id);
        severity = findViewById(R.id.event_severity);
        subject = findViewById(R.id.event_subject);
        createdTime = findViewById(R.id.event_created_time);
        source = findViewById(R.id.event_source);
        entity = findViewById(R.id.event_entity);
        status = findViewById(R.id.event_status);
        createdOn = findViewById(R.id.event_createdon);
        priority = findViewById(R.id.event_priority);
        headerLayout = findViewById(R.id.event_header_layout);
        summaryLayout = findViewById(R.id.event_summary_layout);
        progressBar = findViewById(R.id.pb_event_summary);
        // The two params are the request path, ending in the event id, and the auth token, handed
        // straight to HttpApiClient.get.
        new SummaryLoadTask().execute("/api/event/summary/" + summaryEventId, authToken);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class SummaryLoadTask extends AsyncTask<String, Void, String> {

        String response = null;

        @Override
        protected String doInBackground(String... params) {
            response = HttpApiClient.get(params);
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar replaces the summary layout while loading, and onPostExecute swaps
            // them back.
            progressBar.setVisibility(View.VISIBLE);
            summaryLayout.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            CyvalixUtil futil = new CyvalixUtil(EventSummary.this);
            progressBar.setVisibility(View.GONE);
            summaryLayout.setVisibility(View.VISIBLE);
            Log.d("Summary", result);
            try {
                // getString and getLong throw JSONException for a missing id, severity,
                // eventMessage or createdTime. The throw stops filling the remaining fields, while
                // fields already set keep their text.
                JSONObject outerObject = new JSONObject(result);
                eventId.setText("#ID " + outerObject.getString("id"));
                severity.setText(outerObject.getString("severity"));
                subject.setText(outerObject.getString("eventMessage"));
                long createdTimeLog = (outerObject.getLong("createdTime"));
                // Shows relative time: the formatter's difference text placed between the "about"
                // and "ago" strings.
                createdTime.setText(getResources().getString(R.string.about) + " " + futil.DateDiffernceFormatter(createdTimeLog) + " " + getResources().getString(R.string.ago));
                // isNull is true both for a missing key and for a JSON null, so either case shows
                // "---". The same rule applies to entity, state and priority below.
                if (!outerObject.isNull("source")) {
                    source.setText(outerObject.getString("source"));
                } else {
                    source.setText("---");
                }
                if (!outerObject.isNull("entity")) {
                    entity.setText(outerObject.getString("entity"));
                } else {
                    entity.setText("---");
                }
                if (!outerObject.isNull("state")) {
                    status.setText(outerObject.getString("state"));
                } else {
                    status.setText("---");
                }
                // The same createdTime as above, shown here as an absolute date with day, short
                // month name, year and 24-hour time.
                createdOn.setText(String.valueOf(futil.DateFormatter(outerObject.getLong("createdTime"), "dd MMM yyyy, HH:mm")));
                if (!outerObject.isNull("priority")) {
                    priority.setText(outerObject.getString("priority"));
                } else {
                    priority.setText("---");
                }

                // The severity match is exact and case-sensitive. Any value other than Critical,
                // Major or Minor gets the clear background.
                if (outerObject.getString("severity").equals("Critical")) {
                    headerLayout.setBackgroundColor(getResources().getColor(R.color.severity_critical_bg));
                } else if (outerObject.getString("severity").equals("Major")) {
                    headerLayout.setBackgroundColor(getResources().getColor(R.color.severity_major_bg));
                } else if (outerObject.getString("severity").equals("Minor")) {
                    headerLayout.setBackgroundColor(getResources().getColor(R.color.severity_minor_bg));
                } else {
                    headerLayout.setBackgroundColor(getResources().getColor(R.color.severity_clear_bg));
                }
            } catch (JSONException e) {
                // The error goes through reportError, so it is not sent when offline or when
                // another error post is still running.
                reportError(AppUtils.INSTANCE.createErrorData(SummaryLoadTask.class.getSimpleName(), e.toString()));
                e.printStackTrace();
            }

        }
    }
}

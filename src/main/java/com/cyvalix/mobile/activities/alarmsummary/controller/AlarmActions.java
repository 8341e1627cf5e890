/*
 * Sends alarm requests for one screen and routes the replies back through AlarmActionListener.
 * fetchAlarm posts an id to the endpoint given to the first constructor. clearAlarm and
 * acknowledgeAlarm build occurrence payloads from the alarm given to the second constructor, so
 * each instance is built for one kind of call. Every request checks the network first and passes a
 * callback that posts the dialog and listener work to the handler. JSON failures are sent through
 * PostErrorLog, one upload at a time.
 */
package com.cyvalix.mobile.activities.alarmsummary.controller;

import android.app.ProgressDialog;
import android.os.Handler;
import android.util.Log;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.api.AlarmApi;
import com.cyvalix.mobile.modelClasses.Alarm;
import com.cyvalix.mobile.modelClasses.Asset;
import com.cyvalix.mobile.tasks.PostErrorLog;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.DbHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmActions {

    BaseActivity activity;
    Alarm alarm;
    ProgressDialog progressDialog;
    AlarmActionListener listener;
    Handler handler;
    String endpoint;

    /**
     * Holds the last error upload so that reportError can skip starting another while this one
     * runs.
     */
    PostErrorLog errorTask;
    AppUtils appUtils = AppUtils.INSTANCE;
    Asset asset = null;

    public interface AlarmActionListener {

        void onAlarmLoaded(Alarm alarm);

        void onAlarmStatusUpdated(String payload, long severity);

        void onAcknowledged(String payload);
    }

    public AlarmActions(BaseActivity activity, String endPoint, AlarmActionListener listener, Handler handler) {

        this.activity = activity;
        this.endpoint = endPoint;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getResources().getString(R.string.refresh_alarms));
        this.listener = listener;
        this.handler = handler;
    }

    public AlarmActions(BaseActivity activity, Alarm alarm, AlarmActionListener listener, Handler handler) {

        this.activity = activity;
        this.alarm = alarm;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getResources().getString(R.string.update_alarm_status));
        this.listener = listener;
        this.handler = handler;
    }

    /**
     * The body is {"id": id}; if building it fails, the error is reported but the request is still
     * sent.
     */
    public void fetchAlarm(long id) {

        JSONObject data = new JSONObject();
        try {
            data.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
            reportError(e.getMessage());
        }

        // When offline, a message is shown and no request or callback starts, so the progress
        // dialog never appears.
        if (appUtils.isNetworkAvailable() == false) {
            appUtils.showNoNetworkMessage(activity);
            return;
        }

        AlarmApi.loadAlarmSummary(activity, data.toString(), endpoint, new AlarmFetchCallback(this));
    }

    public void clearAlarm() {
        try {

            // The payload has the shape {"ids":[last occurrence id],
            // "alarmOccurrence":{"alarm":{"id":alarm id}, "severity":{"id":Clear severity id},
            // "createdTime":alarm created time}}.
            JSONArray ids = new JSONArray();
            ids.put(alarm.getLastOccurenceId());

            JSONObject data = new JSONObject();
            JSONObject alarm_id = new JSONObject();
            JSONObject severity_id = new JSONObject();

            JSONObject alarm_occurence = new JSONObject();

            alarm_id.put("id", alarm.getId());

            // The Clear severity is found by name in the local database. It is passed to the
            // callback, which hands it on to onAlarmStatusUpdated.
            long severityId = DbHelper.INSTANCE.getAlarmSeverityId("Clear");

            severity_id.put("id", severityId);

            alarm_occurence.put("alarm", alarm_id);
            alarm_occurence.put("severity", severity_id);
            alarm_occurence.put("createdTime", alarm.getCreatedTime());

            data.put("ids", ids);
            data.put("alarmOccurrence", alarm_occurence);

            Log.d("alarm obj", data.toString());

            postStatus(data.toString(), severityId, true);
        } catch (JSONException e) {
            reportError(appUtils.createErrorData(AlarmActions.class.getSimpleName(), e.toString()));

            e.printStackTrace();
        }
    }

    private void reportError(String data) {

        // Errors that occur offline are dropped silently, and an error that arrives while the
        // previous upload is still running is dropped too.
        if (appUtils.isNetworkAvailable() == false) {
            return;
        }
        if (!appUtils.isTaskRunning(errorTask)) {
            errorTask = new PostErrorLog(activity, new ErrorReportCallback(this));
            errorTask.execute(data);
        }
    }

    public void acknowledgeAlarm() {

        try {

            // Same shape as a clear, except that alarmOccurrence carries "acknowledged": true in
            // place of severity and createdTime.
            JSONArray ack = new JSONArray();
            ack.put(alarm.getLastOccurenceId());

            JSONObject data = new JSONObject();
            JSONObject id = new JSONObject();

            JSONObject alarm_occurence = new JSONObject();

            id.put("id", alarm.getId());

            alarm_occurence.put("alarm", id);
            alarm_occurence.put("acknowledged", true);

            data.put("ids", ack);
            data.put("alarmOccurrence", alarm_occurence);

            Log.d("alarm obj", data.toString());
            // Severity -1 with isClearing false routes the reply to onAcknowledged rather than to
            // onAlarmStatusUpdated.
            postStatus(data.toString(), -1, false);

        } catch (JSONException e) {
            reportError(appUtils.createErrorData(AlarmActions.class.getSimpleName(), e.toString()));

            e.printStackTrace();
        }
    }

    private void postStatus(String data, long severityId, boolean isClearing) {
        if (appUtils.isNetworkAvailable() == false) {
            appUtils.showNoNetworkMessage(activity);
            return;
        }
        AlarmApi.updateAlarmStatus(activity, data, new StatusUpdateCallback(this, isClearing, severityId));
    }

}

/*
 * Shows an alarm's summary tabs and a menu to create or open its work order. onCreate reads the
 * alarm id from one of four kinds of launch extras and requests the alarm through AlarmActions on
 * a main-looper handler. onAlarmLoaded stores the result, fills the arguments bundle and builds
 * the tabs once. Menu items depend on the CREATE_WO permission, the network and whether a work
 * order exists. After the create screen returns, onResume reloads the alarm from the local store.
 */
package com.cyvalix.mobile.activities.alarmsummary.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.activities.CreateWorkorderInAlarm;
import com.cyvalix.mobile.activities.alarmsummary.AlarmSummary;
import com.cyvalix.mobile.activities.alarmsummary.AlarmSummaryView;
import com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivity;
import com.cyvalix.mobile.modelClasses.Alarm;
import com.cyvalix.mobile.tasks.PostErrorLog;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.PermissionChecker;
import com.cyvalix.mobile.util.DbHelper;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmSummaryActivity extends BaseActivity implements AlarmSummary.AlarmSummaryListener, AlarmActions.AlarmActionListener {

    private long currentUserOuid;
    AlarmSummary summaryView;
    Bundle arguments;
    PermissionChecker permissionChecker;
    DbHelper workOrderDataStore = DbHelper.INSTANCE;
    AppUtils appUtils = AppUtils.INSTANCE;
    /**
     * Both stay -1 until an alarm loads. onPrepareOptionsMenu treats a woId above 0 as having a
     * work order.
     */
    long woId = -1, siteId = -1;
    Alarm alarm;
    long alarmId;
    /**
     * summaryShown stops onAlarmLoaded from building the tabs a second time.
     */
    boolean fromNotification, summaryShown = false;
    private HashMap<Integer, String> tabTitles;
    String alarmSubject, viewName = "all";
    Handler handler;
    /**
     * Set when the create-work-order screen is opened and cleared when an existing order is
     * opened; onResume reloads the alarm only while it is set.
     */
    boolean creatingWorkOrder;
    PostErrorLog errorTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before loadIntentData because each fetchAlarm call hands this handler to
        // AlarmActions, so replies reach the views on the main thread.
        handler = new Handler(Looper.getMainLooper());
        tabTitles = new HashMap<>();
        summaryView = new AlarmSummaryView(LayoutInflater.from(this), null, this);
        arguments = getIntent().getExtras();
        loadIntentData();
        // alarm is only set by onAlarmLoaded, whose work is posted to the handler. Until then the
        // tabs wait and are built there instead.
        if (alarm != null) {
            setupTabs();
        }
        setContentView(summaryView.getRootView());
        Tracker mTracker = AppDelegate.instance.getTracker();
        mTracker.setScreenName("AlarmSummary");
        mTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    private void loadIntentData() {

        try {
            permissionChecker = new PermissionChecker();
        } catch (JSONException e) {
            reportError(appUtils.createErrorData(AlarmSummaryActivity.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }
        JSONObject userInfo = null;
        try {
            userInfo = new JSONObject(String.valueOf(AppDelegate.instance.getValue("currentuser")));
        } catch (JSONException e) {
            reportError(appUtils.createErrorData(AlarmSummaryActivity.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }
        // optLong gives 0 when the stored user has no ouid. The value is added to arguments, which
        // is later passed to setupSummary.
        currentUserOuid = userInfo.optLong("ouid");

        arguments.putLong("currentUserOuid", currentUserOuid);

        // Read before the branches below because fetchAlarm passes viewName to AlarmActions as the
        // endpoint; without this extra it stays "all".
        if (getIntent().getExtras() != null && getIntent().getExtras().get("view_name") != null) {
            viewName = getIntent().getExtras().get("view_name").toString();

        }
        // The branches are tried in order: a module_name extra, a true from_notification flag, an
        // is_from_deep_link key, and otherwise a plain launch with alarmId and alarmSubject. The
        // first three read the id and set fromNotification.
        if (getIntent().getExtras() != null && getIntent().getExtras().get("module_name") != null) {

            alarmId = Long.parseLong(getIntent().getExtras().get("summary_id").toString());
            fetchAlarm(alarmId);
            fromNotification = true;

            Log.e("Notification area", String.valueOf(alarmId));
        } else if (getIntent().getExtras() != null && (getIntent().getExtras().getBoolean("from_notification"))) {
            alarmId = Long.parseLong(getIntent().getExtras().get("summary_id").toString());
            fetchAlarm(alarmId);
            fromNotification = true;
            Log.e("Notification Fragment", String.valueOf(alarmId));
        } else if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("is_from_deep_link")) {
            String deepLinkURL = getIntent().getExtras().getString("deep_link_url");
            if (deepLinkURL != null) {
                // The id is the last path segment of the link, so a path ending in 123 gives 123.
                // With no URL, alarmId keeps its default of 0.
                alarmId = Long.valueOf(Uri.parse(deepLinkURL).getLastPathSegment());
            }
            fetchAlarm(alarmId);
            fromNotification = true;
            Log.e("dynamiclink area", String.valueOf(alarmId));
        } else {
            Bundle b = getIntent().getExtras();
            alarmId = b.getLong("alarmId");
            fetchAlarm(alarmId);
            alarmSubject = b.getString("alarmSubject");

            // Subjects over 40 characters are cut to 37 and gain "...", so a 50-character subject
            // shows as 40 characters.
            if (alarmSubject.length() > 40) {
                getSupportActionBar().setTitle(alarmSubject.substring(0, 37) + "...");
            } else {
                getSupportActionBar().setTitle(alarmSubject);
            }
        }

        // Plain launches store these keys now. For the other launches they are written only when
        // the alarm arrives in onAlarmLoaded.
        if (!fromNotification) {
            arguments.putLong("alarmId", alarmId);
            arguments.putBoolean("isFromNotification", fromNotification);
            arguments.putParcelable("alarm", alarm);
        }
    }

    /**
     * Tab positions 0 to 3 map to the four titles. The listener is registered after setupSummary,
     * and summaryShown records that the tabs exist.
     */
    private void setupTabs() {
        tabTitles.put(0, "Overview");
        tabTitles.put(1, "Root Cause");
        tabTitles.put(2, "Insight");
        tabTitles.put(3, "History");
        summaryView.setupSummary(tabTitles, arguments, alarm);
        summaryView.registerListener(this);
        summaryShown = true;
    }

    private void reportError(String data) {
        if (appUtils.isNetworkAvailable() == false) {
            return;
        }
        if (!appUtils.isTaskRunning(errorTask)) {
            errorTask = new PostErrorLog(this, new AlarmSummaryCallback(this));
            errorTask.execute(data);
        }
    }

    @Override
    public void onAlarmLoaded(Alarm alarm) {
        // A null reply is ignored. Otherwise the work order and site ids are copied, the arguments
        // are refreshed, the tabs are built if needed and the menu is redrawn for the new woId.
        if (alarm != null) {
            this.alarm = alarm;
            woId = this.alarm.getWoId();
            siteId = this.alarm.getSiteId();
            arguments.putLong("alarmId", alarmId);
            arguments.putBoolean("isFromNotification", fromNotification);
            arguments.putParcelable("alarm", this.alarm);
            if (!summaryShown) {
                setupTabs();
            }
            invalidateOptionsMenu();

        }
    }

    @Override
    public void onAlarmStatusUpdated(String response, long severityId) {

        try {
            if (response != null) {
                JSONObject object = new JSONObject(response);
                // optInt also gives 0 when the code is missing. In that case the local severity is
                // updated, the alarm is reread from DbHelper and the menu is redrawn. A body that
                // is not JSON is only logged.
                if (object.optInt("responseCode") == 0) {
                    appUtils.updateAlarmSeverity(alarm.getId(), severityId);
                    alarm = workOrderDataStore.getAlarmById(alarm.getId());
                    Toast.makeText(this, "Alarm cleared ", Toast.LENGTH_SHORT).show();
                    invalidateOptionsMenu();
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onAcknowledged(String reason) {
    }

    public void fetchAlarm(long id) {

        // Each fetch builds a new AlarmActions with viewName as its endpoint.
        new AlarmActions(this, viewName, this, handler).fetchAlarm(id);
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.alarm_summary_menu, menu);
        return true;
    }

    @Override
    protected void onResume() {

        super.onResume();

        // On return from the create screen, the alarm is reread from the local store by alarmId,
        // so a new work order id swaps the menu item.
        if (creatingWorkOrder) {
            alarm = workOrderDataStore.getAlarmById(alarmId);
            woId = alarm.getWoId();
            invalidateOptionsMenu();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        try {
            // Without the CREATE_WO permission the menu is not shown at all. If the check throws,
            // the error is reported and the items are set as usual.
            if (!permissionChecker.checkPermission("alarm", "CREATE_WO")) {
                return false;
            }
        } catch (Exception e) {
            reportError(appUtils.createErrorData(AlarmSummaryActivity.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }

        // Offline, both items are hidden. Online, view is shown when woId is above 0 and create
        // otherwise, so a woId of 0 also offers creation.
        if (appUtils.isNetworkAvailable()) {
            if (woId > 0) {
                menu.findItem(R.id.menu_create_workorder).setVisible(false);
                menu.findItem(R.id.menu_view_workorder).setVisible(true);
            } else {
                menu.findItem(R.id.menu_create_workorder).setVisible(true);
                menu.findItem(R.id.menu_view_workorder).setVisible(false);
            }
        } else {
            menu.findItem(R.id.menu_create_workorder).setVisible(false);
            menu.findItem(R.id.menu_view_workorder).setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_create_workorder:
                // Ignored until the alarm has loaded, because the intent needs its last occurrence
                // id.
                if (alarm == null) {
                    return true;
                }
                creatingWorkOrder = true;
                intent = new Intent(this, CreateWorkorderInAlarm.class);
                intent.putExtra("alarmId", alarmId);
                intent.putExtra("mainSiteId", siteId);
                intent.putExtra("alarmOccId", alarm.getLastOccurenceId());
                startActivity(intent);
                return true;
            case R.id.menu_view_workorder:
                creatingWorkOrder = false;
                intent = new Intent(this, WorkorderSummaryActivity.class);
                // Opens the work order with the same summary_id and module_name extras that this
                // screen reads on a notification launch.
                intent.putExtra("summary_id", woId);
                intent.putExtra("module_name", "workorder");
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent marked_details_intent) {

        super.onActivityResult(requestCode, resultCode, marked_details_intent);
    }
}

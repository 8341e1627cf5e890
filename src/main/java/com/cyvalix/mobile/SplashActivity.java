/*
 * Decides at launch whether to keep the stored session or force a fresh login, using the stored
 * app version, the local database's presence and its stored schema version. With a session kept,
 * it routes any deep-link URL to a matching screen, or opens Main2Activity. Without one, it hands
 * off to WebLoginActivity. In each case the splash screen finishes.
 */
package com.cyvalix.mobile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvalix.mobile.activities.FilteredWoAlListFromAssetActivity;
import com.cyvalix.mobile.activities.WebviewNotification;
import com.cyvalix.mobile.activities.alarmsummary.controller.AlarmSummaryActivity;
import com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivity;
import com.cyvalix.mobile.tasks.LogoutUser;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.HttpApiClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class SplashActivity extends AppCompatActivity {

    AppUtils networkUtils = AppUtils.INSTANCE;
    AppDelegate appDelegate = AppDelegate.instance;
    boolean needsLogin = false;
    private LogoutUser logoutTask;

    /**
     * Starts a background logout for this device's instance id. It does nothing when offline, when
     * no id is stored or when a logout is already running.
     */
    private void logOutUser() {

        if (!networkUtils.isNetworkAvailable()) {
            networkUtils.showNoNetworkMessage(SplashActivity.this);
            return;
        }

        String instanceId = getApplicationContext().getSharedPreferences("instance_id_pref", Context.MODE_PRIVATE).getString("instanceId", null);
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("myPref", Context.MODE_PRIVATE);

        // The running check keeps two logout tasks from overlapping if onCreate runs again.
        if (networkUtils.isTaskRunning(logoutTask) || AppUtils.INSTANCE.isEmptyString(instanceId)) {
            return;
        }

        // The callback receives the "myPref" preferences that WebLoginActivity writes the session
        // into.
        logoutTask = new LogoutUser(this, new LogoutCallback(SplashActivity.this, sharedPreferences));

        logoutTask.execute(instanceId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spash);

        // Clears client-wide unauthorized and disabled flags that may remain from an earlier
        // session.
        HttpApiClient.setUnauthorized(false);
        HttpApiClient.setApiDisabled(false);


        String authToken = AppDelegate.instance.getAuthToken();

        boolean isDBExist = appDelegate.databaseExists(getApplicationContext(), "cyvalix.db");

        // String.valueOf turns a missing value into the text "null", so the null check below
        // always passes and a missing version simply fails to match.
        String previosVersion = String.valueOf(appDelegate.getValue("app_version"));

        int dbversion = -1;
        try {
            // Any failure, such as a missing or non-numeric value, leaves dbversion at -1, which
            // never matches 63 below.
            dbversion = Integer.parseInt((String) appDelegate.getValue("dbversion"));
        } catch (Exception e) {
            // no readable stored version, keep -1
        }
        Log.e("dbVersion", String.valueOf(dbversion));
        String appVersion = networkUtils.getAppVersion();
        String baseUrl;
        // The same app version as last launch means the stored token and base URL are kept as they
        // are.
        if (previosVersion != null && previosVersion.equals(appVersion)) {
            Log.e("splashactivity", "outside db not exist");
            authToken = AppDelegate.instance.getAuthToken();
            baseUrl = AppDelegate.instance.getBaseUrl();
        } else {
            Log.e("spashactivity", "djnskdj");
            authToken = null;
            // Without a database, the session is logged out and login is forced. logOutUser runs
            // in the background while this method continues.
            if (!isDBExist) {
                logOutUser();
                Log.e("spashactivity", "inside db not exist");
                baseUrl = "";
            } else if (dbversion != -1 && dbversion == 63) {
                Log.e("spashactivity", "outside db exist with different version");
                authToken = AppDelegate.instance.getAuthToken();
                baseUrl = AppDelegate.instance.getBaseUrl();
            } else {
                logOutUser();
                Log.e("spashactivity", "inside db exist with different version");
                baseUrl = "";
            }
            // Storing the new versions means the next launch takes the same-version path.
            // WebLoginActivity stores the same pair.
            AppDelegate.instance.storeValue("app_version", appVersion);
            AppDelegate.instance.storeValue("dbversion", 63);
        }

        if (authToken != null) {
            // An empty base URL leaves the client's current base URL unchanged.
            if(baseUrl != null && !baseUrl.isEmpty()) {
                HttpApiClient.setBaseUrl(baseUrl);
            }

            if (getIntent().getDataString() != null) {
                String deepLinkUrl = getIntent().getDataString();
                Intent deepLinkIntent;
                if (!networkUtils.isEmptyString(deepLinkUrl)) {
                    // The two summary paths are tested before the broad list prefixes, because
                    // "/app/fa/alarms/all/newsummary/" also contains "/app/fa/alarms".
                    if (deepLinkUrl.contains("/app/wo/orders/summary/")) {
                        deepLinkIntent = new Intent(this, WorkorderSummaryActivity.class);
                        deepLinkIntent.putExtra("is_from_deep_link", true);
                    } else if (deepLinkUrl.contains("/app/fa/alarms/all/newsummary/")) {
                        deepLinkIntent = new Intent(this, AlarmSummaryActivity.class);
                        deepLinkIntent.putExtra("is_from_deep_link", true);
                    } else if (deepLinkUrl.contains("/app/fa/alarms") || deepLinkUrl.contains("/app/wo/orders") || deepLinkUrl.contains("/app/at/assets") || deepLinkUrl.contains("/app/home/dashboard/") || deepLinkUrl.contains("/app/em/newdashboard/") || deepLinkUrl.contains("/app/wo/dashboard/")) {
                        // A query string means a filtered list. Dashboard URLs with a query also
                        // land here, but they get no moduleName extra.
                        if (deepLinkUrl.contains("?")) {//filtered listing for work orders, alarms and assets
                            deepLinkIntent = new Intent(getApplicationContext(), FilteredWoAlListFromAssetActivity.class);
                            if (deepLinkUrl.contains("/app/wo/orders")) {
                                deepLinkIntent.putExtra("moduleName", "workorder");
                                deepLinkIntent.putExtra("fromAssetName", "Filtered Work Orders");
                            } else if (deepLinkUrl.contains("/app/fa/alarms")) {
                                deepLinkIntent.putExtra("moduleName", "alarm");
                                deepLinkIntent.putExtra("fromAssetName", "Filtered Alarms");
                            } else if (deepLinkUrl.contains("/app/at/assets")) {
                                deepLinkIntent.putExtra("moduleName", "asset");
                                deepLinkIntent.putExtra("fromAssetName", "Filtered Assets");
                            }
                            // For "/app/wo/orders/open?search=a%20b&x=1", the text after the last
                            // "/" is "open?search=a%20b&x=1", and its part before "?" is "open".
                            String viewName = deepLinkUrl.substring(deepLinkUrl.lastIndexOf("/") + 1).split("\\?")[0];
                            deepLinkIntent.putExtra("viewName", viewName);
                            // Only the first parameter after the last "?" is used, and its name is
                            // dropped: "search=a%20b&x=1" gives "search=a%20b", whose value is
                            // "a%20b".
                            String[] firstParam = deepLinkUrl.substring(deepLinkUrl.lastIndexOf("?") + 1).split("&")[0].split("=");
                            // A first parameter with no "=" gives an empty filter.
                            String filteredParams = firstParam.length > 1 ? firstParam[1] : "";
                            try {
                                // Decoding turns "a%20b" into "a b", and turns a "+" into a space.
                                filteredParams = URLDecoder.decode(filteredParams, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            deepLinkIntent.putExtra("filteredParams", filteredParams);
                            deepLinkIntent.putExtra("isFromAssetSummary", true);
                        } else {
                            deepLinkIntent = new Intent(this, Main2Activity.class);
                            deepLinkIntent.putExtra("is_from_deep_link", true);
                        }
                    } else {
                        // Any other URL is opened in the in-app web view.
                        deepLinkIntent = new Intent(this, WebviewNotification.class);
                        deepLinkIntent.putExtra("is_from_deep_link", true);
                    }
                    if (getIntent().hasExtra("fileName")) {
                        deepLinkIntent.putExtra("fileName", getIntent().getStringExtra("fileName"));
                    }
                    // Every deep-link target gets the full URL, whichever screen it is.
                    deepLinkIntent.putExtra("deep_link_url", deepLinkUrl);
                    startActivity(deepLinkIntent);
                } else {
                    startActivity(new Intent(this, Main2Activity.class));
                }
            } else {
                startActivity(new Intent(this, Main2Activity.class));
            }
            // Finishing removes the splash screen from the back stack, so Back does not return
            // here.
            finish();
        } else {
            // With no token, the login flow in WebLoginActivity takes over and saves the new
            // session.
            needsLogin = true;
            Intent in = new Intent(this, WebLoginActivity.class);
            startActivity(in);
            finish();
        }
    }
}

/*
 * Keeps app-wide state for the process: a static instance set in onCreate, the local database,
 * analytics, and a private SharedPreferences file mirrored into an in-memory map. onCreate must
 * run first, because it fills the map that getValue reads and creates the editor that storeValue
 * writes through. Reads go only to the map and come back as strings. Writes go to both the file
 * and the map, so the two stay in step until clearPreferences empties both.
 */
package com.cyvalix.mobile.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.cyvalix.mobile.Database.DBProvider;
import com.cyvalix.mobile.Database.CyvalixDatabaseHelper;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.dao.WorkOrderDao;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.database.LocalNewDatabase;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDbInteraction;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Like a main function for the app. Initialized on app load
 */

public class AppDelegate extends Application {

    /**
     * Assigned in onCreate; static callers such as the uploader reach preferences and settings
     * through it, so they work only after the application has been created.
     */
    public static AppDelegate instance;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    /**
     * Copy of every saved preference plus any value stored since; getValue reads only this map,
     * never the preferences file.
     */
    private Map<String, Object> cache;
    private LocalNewDatabase localDatabase;
    private static GoogleAnalytics analytics;
    private static Tracker tracker;
    WorkOrderDao workOrderDao;

    /**
     * Rebuilds the map from scratch from all saved preferences, so it must run after the
     * preferences file has been opened.
     */
    private void loadCache() {
        Map<String, ?> all = preferences.getAll();
        cache = new HashMap<>();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            cache.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Boolean, String, Long and Integer values are written through apply, which saves
     * asynchronously. A value of any other type, or null, is only put in the map and is gone after
     * a restart. The map is updated either way, so getValue sees the new value at once.
     */
    public void storeValue(String key, Object value) {
        if (value instanceof Boolean) {
            preferencesEditor.putBoolean(key, (boolean) value);
        } else if (value instanceof String) {
            preferencesEditor.putString(key, (String) value);
        } else if (value instanceof Long) {
            preferencesEditor.putLong(key, (long) value);
        } else if (value instanceof Integer) {
            preferencesEditor.putInt(key, (int) value);
        }
        preferencesEditor.apply();
        cache.put(key, value);
    }

    /**
     * Looks up a status id in the JSON id-to-name map stored under "ticketStatus". "OPEN" and
     * "CLOSED" must match exactly and return the ids named "Submitted" and "Closed"; "RESOLVED" in
     * any case returns the id whose name equals it ignoring case. For
     * {3:"Submitted",5:"Closed",7:"Resolved"}, "OPEN" gives 3 and "resolved" gives 7. Any other
     * name, a missing preference or no matching entry gives 0.
     */
    public long getTicketStatusId(String statusName) {
        Gson gson = new Gson();
        String status = (String) getValue("ticketStatus");
        Type type = new LongStringMapToken3(this).getType();
        // status id -> status name
        Map<Long, String> statusMap = new HashMap<>();
        // Gson returns null for a null string, which the check below handles.
        statusMap = gson.fromJson(status, type);
        long closedStatusId = 0, openStatusId = 0, resolvedStatusId = 0;
        if (statusMap != null) {
            for (Map.Entry<Long, String> entry : statusMap.entrySet()) {
                if ("Submitted".equals(entry.getValue())) {
                    openStatusId = entry.getKey();
                }
                if ("Closed".equals(entry.getValue())) {
                    closedStatusId = entry.getKey();
                }
                if (statusName.equalsIgnoreCase(entry.getValue())) {
                    resolvedStatusId = entry.getKey();
                    // Stops at the first entry whose name matches the requested one, so entries
                    // after it are not examined.
                    break;
                }
            }
        }
        if ("OPEN".equals(statusName)) {
            return openStatusId;
        } else if ("CLOSED".equals(statusName)) {
            return closedStatusId;
        } else if ("RESOLVED".equalsIgnoreCase(statusName)) {
            return resolvedStatusId;
        }
        return 0;
    }

    public String getAuthToken() {
        return (String) getValue("authToken");
    }

    public String getBaseUrl() {
        return (String) getValue("baseUrl");
    }

    public String getCurrentSite() {
        String site = (String) getValue("currentSite");
        // A missing or empty site becomes "-1".
        return !AppUtils.INSTANCE.isEmptyString(site) ? site : String.valueOf(-1);
    }

    /**
     * Lazily builds one tracker that is shared through a static field, using the analytics set in
     * onCreate. Being synchronized means concurrent first calls still create only one tracker.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    public String getDomainName() {
        return (String) getValue("domainName");
    }

    public LocalNewDatabase getLocalDatabase() {
        return localDatabase;
    }

    public String getOrganizationId() {
        String orgId = "";
        try {
            orgId = (String) getValue("organizationId");
            // Null and empty values are both normalised to "".
            if (AppUtils.INSTANCE.isEmptyString(orgId)) orgId = "";
            return orgId;
        } catch (Exception e) {
            e.printStackTrace();
            return orgId;
        }
    }



    /**
     * Fetches the DAO from the local database on first use and reuses it after that.
     */
    public WorkOrderDao getWorkOrderDao() {
        if (workOrderDao == null) {
            workOrderDao = localDatabase.getWorkOrderDao();
        }
        return workOrderDao;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public void initDbProvider() {
        // Reads instance, so this works only after onCreate has run.
        DBProvider.databaseHelper = new CyvalixDatabaseHelper(instance.getApplicationContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the steps below so that code they trigger can already use instance.
        instance = this;
        localDatabase = LocalNewDatabase.getDatabase(this);
        FirebaseCrashlytics.getInstance().setCustomKey("app", "BuildingsTalk");
        preferences = getSharedPreferences("cyvalix_preference", MODE_PRIVATE);
        if (preferences == null) {
            return;
        }
        preferencesEditor = preferences.edit();
        // Must come after the preferences are opened, since loadCache reads all of them.
        loadCache();
        analytics = GoogleAnalytics.getInstance(this);
    }

    /**
     * Returns each stored value in its string form, which is why the getters can cast to String.
     * For example, a stored Boolean true comes back as "true" and a Long 5 as "5". Missing keys
     * and null values give null, except "orgCurrency", which gives "" when the key is present but
     * null or empty.
     */
    public Object getValue(String key) {
        if (cache.containsKey(key)) {
            // the organization currency falls back to an empty string
            if (key.equalsIgnoreCase("orgCurrency")) {
                if (cache.get("orgCurrency") == null || AppUtils.INSTANCE.isEmptyString(cache.get("orgCurrency").toString())) {
                    return "";
                } else {
                    return cache.get("orgCurrency").toString();
                }
            } else {
                if (cache.get(key) != null) {
                    return cache.get(key).toString();
                }
            }
        }
        return null;
    }

    /**
     * Removes "cyvalix.db" and the offline cache only. Preferences are left untouched.
     */
    public void clearLocalData() {
        instance.deleteDatabase("cyvalix.db");
        OfflineDbInteraction.nukeOfflineCache(this);
    }

    public void clearPreferences () {
        // commit writes synchronously; replacing the map makes later getValue calls return null
        // until values are stored again.
        preferencesEditor.clear().commit();
        cache = new HashMap<>();
    }

    public boolean databaseExists(Context context, String dbName) {
        // Only checks whether a file exists at the path the given context uses for that database
        // name.
        File dbFile = context.getDatabasePath(dbName);
        return dbFile.exists();
    }
}
